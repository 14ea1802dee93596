/*
 * Static helpers for an Android SDK: network and foreground checks, byte-array and ByteBuffer
 * conversions, org.json getters that swallow errors and return defaults, bitmap and toast helpers,
 * date formatting, manifest metadata lookup and device identifiers. Several methods share static
 * state: the application context stored by init, the display density cached by dip2px, and
 * soft-referenced StringBuilder, SimpleDateFormat and Date objects reused by appendString and
 * transforTime. SaveChargeDate and IsChargedDay share the "charge_date" preferences file and must
 * build the date key the same way. The log wrappers e, d, i and w all print only while isLog is
 * true, which nothing in this class changes.
 */
package com.jalnelix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.jalnelix.sdk.core.net.Md5Coder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用的工具类
 *
 */
public class Utils {
    /**
     * Looked up by getGiftName by position, so the order of the entries is the mapping from type
     * number to name.
     */
    private static final String[] PRESENT_NAMES = {"玫瑰花", "雞蛋", "跑車", "別墅", "游艇"};
    public static final String JALNELIX_FOLDER = "JalneLix";
    /**
     * toast, getStringById and getRoundedCornerBitmapById read this field, so it must be set
     * before they are called: JalnelixSDKManager sets it through init when the SDK starts.
     */
    private static Context context;

    /**
     * The application context outlives any single activity, so keeping it in a static field does
     * not hold on to an Activity.
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }


    /**
     * Unlike checkNetwork, this does not ask whether the active network is connected, only whether
     * one exists and the background data setting is on.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getBackgroundDataSetting();
    }


    /**
     * A plain substring test, true when me occurs anywhere in you; String.contains throws
     * NullPointerException if either argument is null.
     */
    public static boolean containsAny(String you, String me) {
        return you.contains(me);
    }

    public static String getGiftName(int nType) {
        // Any type outside 0 to 4, including negatives, gives null rather than an exception.
        return nType >= 0 && nType < PRESENT_NAMES.length ? PRESENT_NAMES[nType] : null;
    }


    /**
     * Replaces the text between the first strMin and the next strMax after it with strNew.
     * Example: strResult "a?id=5&x", strMin "id=", strMax "&", strNew "9" gives startIndex 2, the
     * tail "5&x", endIndex 1+2+3=6, so sub is "5" and the result is "a?id=9&x". Any exception
     * returns the input as given.
     */
    public static String replaceURL(String strResult, String strMin, String strMax, String strNew) {
        try {

            int nMinLenth = strMin.length();
            int startIndex = strResult.indexOf(strMin);
            String sub = strResult.substring(startIndex + nMinLenth);
            // indexOf gives a position inside the tail, so adding startIndex plus the length of
            // strMin turns it back into a position in strResult.
            int endIndex = sub.indexOf(strMax) + startIndex + nMinLenth;
            sub = strResult.substring(startIndex + strMin.length(), endIndex);
            // String.replace changes every occurrence of sub in the whole string, not just the one
            // found between the markers.
            strResult = strResult.replace(sub, strNew);

        } catch (Exception e) {}

        return strResult;
    }


    /** Converts the integer i into 4 big-endian bytes */
    public static byte[] intToByteArray(int i) {
        // Highest byte first, so 0x01020304 becomes {1, 2, 3, 4}; bytesToInt with a 4-byte array
        // turns it back.
        byte b[] = new byte[4];
        b[3] = (byte) (i & 0xff);
        b[2] = (byte) ((i >> 8) & 0xff);
        b[1] = (byte) ((i >> 16) & 0xff);
        b[0] = (byte) ((i >> 24) & 0xff);
        return b;
    }

    /**
     * Clones the contents of buf in a new ByteBuffer.
     * The new buffer will be independent from buf; that is, after the copy step, changes to either one of the buffer won't affect the other one
     *
     * @param offset : position in the original buffer where copying starts.
     * @param length : how many bytes to copy starting at offset.
     */
    public static ByteBuffer cloneByteBuffer(ByteBuffer original, int offset, int length) {
        final int limit = original.limit();
        // Example: limit 10, offset 8, length 4 asks for bytes up to 12, so null is returned and
        // the original is not touched.
        if ((offset + length) > limit) {
            return null;
        }

        // The caller's position is saved and restored around get, so the original buffer's
        // position is the same after the copy; calling position through Buffer binds the call to
        // the Buffer method signature.
        final int position = original.position();
        ((Buffer) original).position(offset);
        byte[] buffcontent = new byte[length];
        original.get(buffcontent);
        ((Buffer) original).position(position);

        // Wrapping a freshly filled array means the clone shares no storage with the original; it
        // starts at position 0 with limit equal to length.
        ByteBuffer clone = ByteBuffer.wrap(buffcontent);
        return clone;
    }

    /**
     * Copies length bytes starting at offset; if offset + length exceeds buf.length the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] cloneByte(byte[] buf, int offset, int length) {
        byte[] clone = new byte[length];
        for (int i = 0; i < length; i++) {
            clone[i] = buf[offset + i];
        }
        return clone;
    }

    /**
     * Reads the whole array as a big-endian number of 1 to 4 bytes and throws
     * IllegalArgumentException for null, empty or longer arrays. Example: {0x01, 0x02} gives
     * 0x0102 = 258, and four bytes of 0xFF give -1.
     */
    public static int bytesToInt(byte[] v, int offset) {
        if (v == null) {
            throw new IllegalArgumentException();
        }
        int length = v.length;
        if (length == 0 || length > 4) {
            throw new IllegalArgumentException();
        }
        int value = 0;
        if (length == 1) {
            value |= (v[0] & 0xFF);
        } else if (length == 2) {
            value |= (v[1] & 0xFF);
            // A byte is sign-extended when shifted, so 0x80 << 8 is 0xFFFF8000; the mask keeps
            // only 0x8000 so high bits don't leak into the value.
            value |= (v[0] << 8 & 0xFF00);
        } else if (length == 3) {
            value |= (v[2] & 0xFF);
            value |= (v[1] << 8 & 0xFF00);
            value |= (v[0] << 16 & 0xFF0000);
        } else if (length == 4) {
            value |= (v[3] & 0xFF);
            value |= (v[2] << 8 & 0xFF00);
            value |= (v[1] << 16 & 0xFF0000);
            value |= (v[0] << 24 & 0xFF000000);
        }
        return value;
    }

    /**
     * Big-endian over 1 to 8 bytes: byte i is shifted by (length - i - 1) * 8, so the last byte
     * lands lowest. Example: {0x01, 0x00} gives 256.
     */
    public static long bytesToLong(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException();
        }
        long result = 0;
        int length = bytes.length;
        if (length == 0 || length > 8) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < length; i++) {
            // The cast to long happens before the shift, so shifts of 32 bits or more for arrays
            // longer than 4 bytes stay in 64-bit range.
            result |= (long) (bytes[i] & 0xff) << ((length - i - 1) * 8);
        }
        return result;
    }


    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, msg);
        }
    }

    static Toast toast = null;
    private static boolean isLog = true;

    /**
     * Uses the context stored by init; calling this before init passes a null context to Toast.
     */
    public static void toast(String str, int len) {
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.makeText(context, str, len).show();
    }


    public static void toast(String info) {
        toast(info, Toast.LENGTH_LONG);
    }

    /**
     * The resource id is resolved to text through the stored context, so it also needs init first.
     */
    public static void toast(int resId) {
        toast(context.getString(resId), Toast.LENGTH_LONG);
    }


    /**
     * 根据资源获取Bitmap
     */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        Resources res = context.getResources();
        // decodeResource returns null when the resource can't be decoded as a bitmap.
        Bitmap bmp = BitmapFactory.decodeResource(res, resId);
        return bmp;
    }

    /**
     * 根据Bitmap获取圆角Bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // Draws a rounded rectangle as a mask on a transparent ARGB_8888 bitmap, then draws the
        // source with SRC_IN so its pixels survive only inside the mask; pixels is used as both
        // corner radii.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clearing to alpha 0 first keeps the corners outside the arcs transparent in the output.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the mask's alpha matters under SRC_IN, so any opaque color gives the same result.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 根据资源Id获取圆角Bitmap
     */
    public static Bitmap getRoundedCornerBitmapById(int resId, int pixels) {
        // Needs init to have run; a null bitmap from decoding fails inside getRoundedCornerBitmap
        // when its width is read.
        Bitmap bitmap = getBitmapFromResources(context, resId);
        return getRoundedCornerBitmap(bitmap, pixels);
    }


    public static String getStringById(int resId, Object... args) {
        // args fill the format placeholders of the string resource.
        return context.getResources().getString(resId, args);
    }


    /**
     * The JSON getters share one pattern: on a missing key or a value of the wrong type they print
     * the stack trace and return a default (0, false or null). This one catches every Exception,
     * so even a null json yields 0, while the others catch only JSONException.
     */
    public static int getJsonInt(JSONObject json, String key) {
        int val = 0;
        try {
            val = json.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        boolean bRet = false;
        try {
            bRet = json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public static float getJsonFloat(JSONObject json, String key) {
        float fRet = 0;
        try {
            // The value is read as a double and narrowed to float, so it may lose precision.
            fRet = (float) json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fRet;
    }

    public static long getJsonLong(JSONObject json, String key) {
        long nTime = 0;
        try {
            nTime = json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nTime;
    }

    public static String getJsonString(JSONObject json, String key) {
        String data = null;
        try {
            data = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getJsonArrayString(JSONArray jsonArray, int nIndex) {
        String data = null;
        try {
            data = jsonArray.getString(nIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * org.json's getString throws on a missing key instead of returning null, so defaultValue is
     * what the caller gets in that case.
     */
    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        String data = null;
        try {
            data = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (data == null) {
            data = defaultValue;
        }
        return data;
    }

    /**
     * A JSONException from put, for example for a non-finite number, is printed and the object is
     * left without the new value.
     */
    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject retJson = null;
        try {
            retJson = json.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    public static JSONObject getJSONObject(String data) {
        JSONObject retJson = null;
        try {
            // Malformed text gives null, so callers must check the result before reading from it.
            retJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray retJson = null;
        try {
            retJson = json.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJson;
    }

    public static JSONObject getJsonObject(JSONArray json, int nIndex) {
        JSONObject retJson = null;
        // The guard skips null and empty arrays; an index out of range throws JSONException and
        // gives null, but an element that is not a JSONObject makes the cast throw
        // ClassCastException, which is not caught.
        if (json != null && json.length() > 0) {
            try {
                retJson = (JSONObject) json.get(nIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retJson;
    }


    /**
     * The density is read once and cached in scale, which starts at -1; later calls ignore their
     * context. Adding 0.5 before the int cast rounds positive values to nearest: density 2.0 and
     * 10.3 dp give 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(Context context, float dpValue) {
        if (Utils.scale <= 0) {
            Utils.scale = context.getResources().getDisplayMetrics().density;
        }

        return (int) (dpValue * scale + 0.5f);
    }

    public static List<Integer> JSONArrayToList(JSONArray jsonArray) {
        List<Integer> list = new ArrayList<Integer>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must already be an Integer; a Long or String element throws
                // ClassCastException, which is not caught.
                list.add((Integer) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<String> StringToArray(String s, String splitchar) {
        List<String> retlist = new ArrayList<String>();
        // splitchar is a regular expression, so "." or "|" must be escaped to split on those
        // characters; trailing empty pieces are dropped by String.split.
        String[] array = s.split(splitchar);
        for (String value : array) {
            retlist.add(value);
        }
        return retlist;
    }

    /**
     * Parses a "yyyy-MM-dd" string to epoch milliseconds in the default time zone. A null string
     * or one of 8 characters or fewer returns 0 without parsing, and a parse failure also returns
     * 0.
     */
    public static long birthDay(String birthday) {
        long time = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (birthday != null && birthday.length() > 8) {
                time = dateFormat.parse(birthday).getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String birthdaylong2String(long birthday, String pattern) {
        String strPattern = "yyyy-MM-dd";
        // A null or empty pattern falls back to "yyyy-MM-dd".
        if (!TextUtils.isEmpty(pattern)) {
            strPattern = pattern;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(strPattern);
        return dateFormat.format(new Date(birthday));
    }

    public static String getCurrentVersion(Context context) {
        String verName = null;
        PackageManager pm = context.getPackageManager();


        try {
            // Looking up this app's own package; on NameNotFoundException the method returns null.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return verName;
    }

    public static int getCurrentVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // On NameNotFoundException the method returns 0.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取手机型号*
     */
    public static String getSystemModelNum() {
        String phone = android.os.Build.MODEL; // 手机型号
        return phone;
    }

    /**
     * 获取手机系统版本号*
     */
    public static String getSystemPhoneVersion() {
        String phoneVersion = android.os.Build.VERSION.RELEASE;
        return phoneVersion;
    }


    /**
     * Returns the external storage path, or null when it isn't mounted
     */
    public static String getExternalStoragePath() {
        // Returns the path only when the state is MEDIA_MOUNTED; a read-only mount gives null too.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * Looks only at the single top running task; an empty list counts as not in the background.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            // 栈顶Activity不属于本应用即视为已切到后台
            if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only a process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND; a process with any other name never counts.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * One Toast is kept in sToast and reused, so repeated calls change its text and duration
     * instead of queueing new toasts; null or empty msg shows nothing. The context from the first
     * call stays in the Toast.
     */
    public static void showToast(Context context, String msg, int time) {
        if (!TextUtils.isEmpty(msg)) {
            if (sToast == null) {
                sToast = Toast.makeText(context, msg, time);
            } else {
                sToast.setDuration(time);
                sToast.setText(msg);
            }
            sToast.show();
        }

    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The freshly created DisplayMetrics is replaced, so the result is what the application
        // resources report.
        outMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        return outMetrics;
    }

    private static Toast sToast = null;

    /**
     * cancelAllNotify cancels each id from 101 up to this value.
     */
    private static int notifyId = 100;

    public static void cancelAllNotify(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 101; i <= notifyId; i++) {
            nm.cancel(i);
        }
    }

    public static void cancelNotify(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    /**
     * Clears the file, then stores today's date as "year_month_day" with Calendar's zero-based
     * month, so January is 0. The commit result is not checked and true is returned regardless.
     */
    public static boolean SaveChargeDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "charge_date", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // The key only has to equal what IsChargedDay builds for the same day, which uses the same
        // fields and separators.
        String date_string = year + "_" + month + "_" + day;
        editor.putString("latestcharge_date", date_string);
        editor.commit();

        return true;
    }

    /**
     * True only when the saved key equals today's key built the same way; with no saved value the
     * default is null and the result is false.
     */
    public static boolean IsChargedDay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("charge_date",
                Context.MODE_MULTI_PROCESS);
        String date_init = null;
        String latestcharge_date = preferences.getString(
                "latestcharge_date", date_init);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        String date_now = year + "_" + month + "_" + day;

        if (latestcharge_date != null && latestcharge_date.equals(date_now)) {
            return true;
        }

        return false;
    }

    public static boolean checkNetwork(Context context) {
        boolean haveNetworkConnected = false;

        ConnectivityManager cm = null;
        NetworkInfo active_network = null;

        cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        active_network = cm.getActiveNetworkInfo();

        // Needs both an active network and isConnected, so a network still connecting counts as
        // none.
        if ((active_network != null) && active_network.isConnected()) {
            haveNetworkConnected = true;
        }

        return haveNetworkConnected;
    }


    /**
     * Downloads strURL with a GET into strPath, creating parent folders first. Returns true once
     * the whole body is written and synced, false on an IOException.
     */
    public static boolean downloadFile(String strURL, String strPath) {
        try {
            try {
                // A path with no separator makes lastIndexOf return -1 and substring throw; that
                // is caught here so the download is still attempted.
                String dirPath = strPath.substring(0,
                        strPath.lastIndexOf(File.separator));
                File fDir = new File(dirPath);
                fDir.mkdirs();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            URL url = new URL(strURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Only a 10-second connect timeout is set; reads have no timeout of their own.
            con.setConnectTimeout(1000 * 10);
            con.setRequestMethod("GET");

            con.connect();
            // HttpURLConnection throws IOException here for an HTTP error status such as 404,
            // which ends in the catch and returns false.
            InputStream iS = con.getInputStream();
            if (iS != null) {
                FileOutputStream fos = new FileOutputStream(strPath);
                byte[] buf = new byte[1024];
                while (true) {
                    int numread = iS.read(buf);
                    if (numread == -1)
                        break;
                    fos.write(buf, 0, numread);
                }
                iS.close();
                // sync flushes the written bytes to the storage device before close, so a true
                // result means the file is on disk.
                fos.getFD().sync();
                fos.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.w("Util", "url=" + strURL + "path = " + strPath);
        }
        return false;
    }

    /**
     * Returns null when the asset is missing or can't be decoded as a bitmap.
     */
    public static Drawable getDrawableFromAssets(Context context, String fileName) {
        AssetManager am = context.getResources().getAssets();
        Drawable drawable = null;
        try {
            InputStream stream = am.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();

            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }


    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * Only a substring test: true if the text contains "http", "HTTP", "www" or "WWW" anywhere;
     * mixed case such as "Http" does not match, and nothing is parsed as a URL.
     */
    public static boolean isValidLinkFormat(String strLink) {
        return !TextUtils.isEmpty(strLink) &&
                (strLink.contains("http") || strLink.contains("HTTP")
                        || strLink.contains("WWW") || strLink.contains("www"));
    }

    /**
     * Any exception, including from getSystemService, is logged and gives false.
     */
    public static boolean isConnect(Context context) {
        boolean bIsConnect = false;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        bIsConnect = true;
                    }
                }
            }
        } catch (Exception e) {
            i("error", e.toString());
        }

        return bIsConnect;
    }

    /**
     * Labels old relative to now as the same day or the previous day, but only when both fall in
     * the same year and month; otherwise null. Example: now on the 1st and old on the last day of
     * the month before gives null because the months differ. mCal is left set to old.
     */
    public static String compareDate(Calendar mCal, long now, long old) {
        mCal.setTimeInMillis(now);

        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH);
        int day_of_month = mCal.get(Calendar.DATE);

        mCal.setTimeInMillis(old);
        int old_year = mCal.get(Calendar.YEAR);
        int old_month = mCal.get(Calendar.MONTH);
        int old_day_of_month = mCal.get(Calendar.DATE);

        if (year == old_year && month == old_month) {
            // 比较是否是同一天
            if (day_of_month == old_day_of_month) {
                return "今天";
            } else if (old_day_of_month + 1 == day_of_month) {
                return "昨天";
            }
        }
        return null;
    }


    /**
     * Display density cached by dip2px; -1 means not read yet.
     */
    private static float scale = -1.0f;
    /**
     * Soft references let the garbage collector drop these cached objects under memory pressure;
     * each getter rebuilds one when it finds it gone. They are shared by every caller without
     * locking.
     */
    private static SoftReference<StringBuilder> strBuilderRef;

    private static SoftReference<SimpleDateFormat> dateFormatRef;
    private static SoftReference<Date> dateRef;

    /**
     * The format carries whatever pattern was last applied by transforTime, so callers should
     * apply their own pattern before formatting.
     */
    public static SimpleDateFormat getFormat() {
        SimpleDateFormat format = dateFormatRef != null ? dateFormatRef.get() : null;
        if (format == null) {
            format = new SimpleDateFormat();
            dateFormatRef = null;
            dateFormatRef = new SoftReference<SimpleDateFormat>(format);
        }
        return format;
    }

    public static String transforCurTime(String pattern) {
        return transforTime(System.currentTimeMillis(), pattern);
    }

    // yyyy-MM-dd HH:mm:ss
    public static String transforTime(long time, String pattern) {
        // The cached Date is reset to time on every call, so only its identity is reused, not its
        // value.
        Date date = dateRef != null ? dateRef.get() : null;
        if (date == null) {
            date = new Date();
            dateRef = null;
            dateRef = new SoftReference<Date>(date);
        }

        date.setTime(time);
        SimpleDateFormat format = getFormat();
        format.applyPattern(pattern);
        return format.format(date);
    }

    /**
     * 将Unicode转义序列解码为字符串
     */
    public static String decodeUnicode(String theString) {
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        String[] tempStrings = theString.split("\\\\u");

        for (int x = 1; x < tempStrings.length; x++) {
            char charString = (char) Integer.parseInt(tempStrings[x], 16);
            outBuffer.append(charString);
        }

        return outBuffer.toString();
    }

    /**
     * 将秒级时间戳按指定格式格式化
     */
    public static String dateFromat(long time, String pattern) {
        // time is in seconds, so it is multiplied by 1000: 60 becomes 60000 ms.
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String retTime = format.format(date);
        return retTime;

    }


    /**
     * Joins all arguments through one reused builder, which is emptied after each call so its
     * capacity is kept; no arguments or null gives null, and a null element is appended as "null".
     */
    public static String appendString(CharSequence... strs) {
        if (strs != null && strs.length > 0) {
            String ret = null;
            StringBuilder builder = strBuilderRef != null ? strBuilderRef
                    .get() : null;
            if (builder == null) {
                builder = new StringBuilder();
                strBuilderRef = null;
                strBuilderRef = new SoftReference<StringBuilder>(builder);
            }
            for (CharSequence str : strs) {
                builder.append(str);
            }
            ret = builder.toString();
            builder.delete(0, builder.length());
            return ret;
        }
        return null;
    }

    /**
     * Packs app version, OS release and device model into a JSON string; a missing version name
     * leaves the "app_version" key out.
     */
    public static String getJalnelixSystem(Context mcontext) {
        JSONObject params = new JSONObject();
        Utils.putJsonValue(params, "app_version",
                Utils.getCurrentVersion(mcontext));
        Utils.putJsonValue(params, "system_version",
                Utils.getSystemPhoneVersion());
        Utils.putJsonValue(params, "system_models", Utils.getSystemModelNum());

        return params.toString();
    }


    /**
     * 执行命令，返回错误输出和标准输出
     */
    public static String exec(String[] args) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            int read = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If the command can't be started, start throws IOException and the result stays "".
            process = processBuilder.start();
            errIs = process.getErrorStream();
            // Standard output is read on its own thread while standard error is read here, so
            // neither pipe fills and blocks the command. The returned text is always stderr +
            // "\n" + stdout, or "" if starting the process fails.
            final InputStream outIs = inIs = process.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Thread outReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int b; (b = outIs.read()) != -1; ) {
                            out.write(b);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            outReader.start();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            // Waiting for the reader thread ensures all of stdout is collected before it is
            // appended after the newline.
            outReader.join();
            out.writeTo(baos);
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed only after its streams are drained and closed.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Wraps the text in double quotes unless it already starts and ends with one; null or empty
     * gives "". Example: abc becomes "abc", and a lone " is left as it is because its first and
     * last character are the same quote.
     */
    public static String convertToQuotedString(String str) {
        String resultStr = str;
        if (TextUtils.isEmpty(str)) {
            resultStr = "";
        } else {
            int lastPos = str.length() - 1;
            if (lastPos >= 0) {
                if (str.charAt(0) != '"' || str.charAt(lastPos) != '"') {
                    resultStr = "\"" + str + "\"";
                }
            }
        }
        return resultStr;
    }

    /**
     * isDigitsOnly rejects a sign, so "-5" returns defaultValue; "" passes the check but parseInt
     * throws and the default is kept, as it is for digits too large for an int.
     */
    public static int asInt(String str, int defaultValue) {
        int value = defaultValue;
        if (TextUtils.isDigitsOnly(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Prefers the telephony device id, falls back to ANDROID_ID and then to a fixed string, and
     * forces the result to exactly 16 characters. Example: a 15-character id gets one "0"
     * appended; a 20-character one keeps its first 16.
     */
    public String getImei(Context content) {

        String androidId = Settings.System.getString(content.getContentResolver(),
                Settings.System.ANDROID_ID);
        if (androidId != null) {
            Utils.i("androidId", "androidId=" + androidId);
        } else {
            Utils.i("androidId", "androidId=NULL");
        }

        TelephonyManager tm = (TelephonyManager) content
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        if (imei == null || imei.length() == 0) {
            imei = Settings.System.getString(content.getContentResolver(),
                    Settings.System.ANDROID_ID);
            if (imei == null || imei.length() == 0)
                imei = "0000000000000000";
        }
        while (imei.length() < 16) {
            imei += "0";
        }
        if (imei.length() > 16) {
            imei = imei.substring(0, 16);
        }
        return imei;
    }

    public static int getSDKVersion() {

        // Build.VERSION.SDK is the API level as a string, parsed here to an int.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

        return sdkVersion;
    }

    /**
     * Reads manifest meta-data for strConfigName in three tries: as any object turned to a string,
     * then as an int, then as a float, keeping the first non-empty result. An int or float of 0
     * counts as unset and gives "". A missing meta-data bundle throws inside each try, which is
     * caught.
     */
    public static String getConfigString(Context context, String strConfigName) {
        String strRet = "";
        Object objID = null;
        try {
            objID = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(strConfigName);
            if (objID == null) {
                i("UICOMMON",
                        "please set config value for "
                                + strConfigName + " in manifest.xml first");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (objID != null && !TextUtils.isEmpty(objID
                + "")) {
            strRet = objID + "";
        }

        if (TextUtils.isEmpty(strRet)) {
            int id = 0;
            try {
                id = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getInt(strConfigName);
                if (id == 0) {
                    i("UICOMMON",
                            "please set config value for "
                                    + strConfigName + " in manifest.xml first");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id == 0) {
                strRet = "";
            } else {
                strRet = id + "";
            }

        }

        if (TextUtils.isEmpty(strRet)) {
            float id = 0.0f;
            try {
                id = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getFloat(strConfigName);
                if (id == 0.0f) {
                    i("UICOMMON",
                            "please set config value for "
                                    + strConfigName + " in manifest.xml first");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id == 0.0f) {
                strRet = "";
            } else {
                strRet = id + "";
            }

        }

        return strRet;
    }

    /**
     * Decides by country only, not language: TW and HK give "zh-TW", US gives "en-US", and every
     * other country, including an empty one, gives "zh-CN".
     */
    public static String getLanguage(Context mContext) {
        // 获取 Locale 语言对象
        Locale locale = mContext.getResources().getConfiguration().locale;
        // 获取国家（地区）信息
        String country = locale.getCountry();
        String language = "zh-CN";
        if (country.equals("TW") || country.equals("HK")) {
            language = "zh-TW";
        } else if (country.equals("US")) {
            language = "en-US";
        }
        return language;
    }


    /**
     * Derived from ANDROID_ID through Md5Coder, so the id is stable for the same device and app
     * signing.
     */
    public static String mqttClientId(Context context) {
        String deviceId = getGuId(context);
        return Md5Coder.md5(deviceId);
    }

    public static String getGuId(Context context) {
        // With a null context the empty string is returned and logged.
        String deviceId = "";
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        d("device", "设备的uuid号:" + deviceId);
        return deviceId;
    }

    /**
     * Starts from WIFI, which is also what a missing or disconnected network and an unknown mobile
     * subtype return. Mobile subtypes are bucketed into G2, G3 or G4; unknown ones are checked by
     * name against three 3G standards.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.WIFI;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String Strsubtype = activeNetworkInfo.getSubtypeName();
                Log.e("cocos2d-x", "Network getSubtypeName : " + Strsubtype);
                int subtype = activeNetworkInfo.getSubtype();
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                        networkType = NetworkType.G2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                        networkType = NetworkType.G3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                        networkType = NetworkType.G4;
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (Strsubtype.equalsIgnoreCase("TD-SCDMA") || Strsubtype.equalsIgnoreCase("WCDMA")
                                || Strsubtype.equalsIgnoreCase("CDMA2000")) {
                            networkType = NetworkType.G3;
                        } else {
                            networkType = NetworkType.WIFI;
                        }
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(subtype).toString());
            }
        }
        return networkType;
    }

    /**
     * Rough connection class returned by getNetworkType; WIFI doubles as its fallback value.
     */
    public static enum NetworkType {
        WIFI, G2, G3, G4,
    }


}
