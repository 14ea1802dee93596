/*
 * Lazily built singleton that reports device, app and SDK facts. These are OS version, model,
 * locale, app version, manifest meta-data credentials, ANDROID_ID and the ROM vendor. init must be
 * called with a Context before any getter that reads mContext. Each getter computes its value once
 * and keeps it in a field, and a null or zero value makes the next call look it up again. ROM
 * detection checks Flyme first through hidden system properties, then MIUI and Huawei through
 * Build fields and BuildProperties, and falls back to OTHER. A shared three-thread pool is also
 * kept here for other code to use.
 */
package com.jalnelix.sdk.systemrom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.jalnelix.utils.DLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemParm {

    private SystemParm(){}
    private String system_version;
    private String system_models;
    private String system_language;
    private String packageName;
    private String jalnelix_appid;
    private String jalnelix_grant_type;
    private String jalnelix_secretkey;
    private String guid;
    /**
     * Holds the application context set by init. It is null until then, so the package, manifest,
     * version and ANDROID_ID getters throw NullPointerException if called first.
     */
    private Context mContext = null;
    private static SystemParm mSystemParm = null;
    private static final String JALNELIX_APPID_KEY = "JALNELIX_APPID";
    private static final String JALNELIX_SECRETKEY_KEY = "JALNELIX_SECRETKEY";
    private static final String JALNELIX_GRANT_TYPE = "JALNELIX_GRANT_TYPE";
    /**
     * Zero means the code is not loaded yet, so getVersionCode repeats the lookup on every call
     * while it stays 0.
     */
    private int versionCode = 0;

    private static final String sdkVersionName = "1.0.0";

    private static final String TAG = SystemParm.class.getSimpleName();

    private static final int DEVICE_TYPE = 2;

    public void init(Context c) {
        this.mContext = c.getApplicationContext();
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards. A
     * fresh instance has no context until init runs.
     */
    public static SystemParm instance() {
        if(null == mSystemParm) {
            mSystemParm = new SystemParm();
        }
        return mSystemParm;
    }

    /**
     * Created when the class loads. At most three submitted tasks run at once and the rest wait in
     * its queue.
     */
    public static ExecutorService globExecutorPool = Executors.newFixedThreadPool(3);

    public String getDeviceType() {
        return String.valueOf(DEVICE_TYPE);
    }

    private String versionName;

    public String getVersionName() {
        // A failed package lookup leaves versionName null, so the next call tries again.
        if(versionName == null) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
                versionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * sdk的版本名称
     */
    public String getSDKVersionName() {
        return sdkVersionName;
    }

    public int getVersionCode() {
        if(versionCode == 0) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(getPackage(),0);
                versionCode = packInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public String getSystemVersion() {
        if(null == system_version) {
            system_version = android.os.Build.VERSION.RELEASE;
        }
        return system_version;
    }

    public String getSystemModelNum() {
        if(null == system_models) {
            system_models = Build.MODEL;
        }
        return system_models;
    }

    public String getSystemLanguage() {
        if(null == system_language) {
            // Joins language and country with an underscore. For example, a US English locale
            // gives "en_US", and a locale without a country gives "en_".
            system_language = String.format("%s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }
        return system_language;
    }

    public String getJalneLixAppID() {
        // Read from the manifest meta-data key JALNELIX_APPID on first use, then cached.
        if(null == jalnelix_appid) {
            jalnelix_appid = getManifestConfig(mContext, JALNELIX_APPID_KEY);
        }
        return jalnelix_appid;
    }

    public String getJalneLixSecretkey() {
        if(null == jalnelix_secretkey) {
            jalnelix_secretkey = getManifestConfig(mContext, JALNELIX_SECRETKEY_KEY);
        }
        return jalnelix_secretkey;
    }

    public String getGrantType() {
        if(null == jalnelix_grant_type) {
            jalnelix_grant_type = getManifestConfig(mContext, JALNELIX_GRANT_TYPE);
        }
        return jalnelix_grant_type;
    }

    /**
     * Reads the application's manifest meta-data with GET_META_DATA. Any exception, including the
     * one raised when the app has no meta-data bundle, is printed and null is returned.
     */
    private String getManifestConfig(Context ctx, String key) {
        String result = null;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            result = String.valueOf(bundle.get(key));
            if(result == null) {
                Log.e("UICOMMON", "please set config value for " + key + " in manifest.xml first");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getPackage() {
        if(null == packageName) {
            packageName = mContext.getPackageName();
        }
        return packageName;
    }

    public String getGuId() {
        // Uses Settings.Secure.ANDROID_ID and caches it for later calls.
        if(null == guid) {
            guid = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return guid;
    }

    private RomFactory romFactory;
    /**
     * The result is cached after the first call, and the chosen value is logged on every call.
     * Checks run in the order Flyme, MIUI, Huawei, so a device that matches more than one gets the
     * first match.
     */
    public RomFactory getRomFactory(){
        if(null == romFactory){
            BuildProperties buildProperties = null;
            try {
                buildProperties = BuildProperties.newInstance();
            } catch (IOException e) {
                e.printStackTrace();
                romFactory = RomFactory.OTHER;
            }
            // buildProperties is null when loading failed. The MIUI and Huawei checks then rely on Build
            // fields alone.
            if(isMeizuFlymeOS()){
                romFactory = RomFactory.MEIZU;
            } else if(isMiUiRomSystem(buildProperties)){
                romFactory = RomFactory.MIUI;
            } else if(isHuaWeiRomSystem(buildProperties)){
                romFactory = RomFactory.HUAWEI;
            } else {
                romFactory = RomFactory.OTHER;
            }
        }
        DLog.e(TAG, "getRomFactory rom:" + romFactory.getValue());
        return romFactory;
    }

    /**
     * Name fragments and property keys used by the vendor checks below.
     */
    private static final String KEY_HUAWEI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_HUAWEI_MANUFACTURER_FLAG = "huawei";
    private static final String KEY_XIAOMI_BRAND_FLAG = "Xiaomi";
    private static final String KEY_MEIZU_BRAND_FLAG = "Meizu";
    private static final String KEY_SMARTISAN_MANUFACTURER_FLAG = "smartisan";
    private static final String KEY_REDMI_FLAG = "redmi";
    private static final String KEY_NOTE_FLAG = "note";
    private static final String KEY_3_FLAG = "3";

    /**
     * Matches when the lower-cased manufacturer contains "huawei", so "HUAWEI" matches. Otherwise
     * it checks whether the build properties hold the EMUI API level key, and that second check is
     * skipped when the properties failed to load.
     */
    private boolean isHuaWeiRomSystem(BuildMap buildProperties){
        String manufacturer= android.os.Build.MANUFACTURER;
        boolean ret = false;
        if(null != manufacturer) {
            ret = manufacturer.toLowerCase().contains(KEY_HUAWEI_MANUFACTURER_FLAG);
        }
        Log.e(TAG, "RomSystem:" + manufacturer);
        if(!ret && null != buildProperties){
            ret = buildProperties.containsKey(KEY_HUAWEI_API_LEVEL);
        }
        return ret;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Without build properties, only a manufacturer containing "xiaomi" or "miui" in any case
     * matches. With properties, any of the three MIUI keys being present matches, and so do the
     * exact, case-sensitive Build.BRAND or Build.BOARD values listed.
     */
    private boolean isMiUiRomSystem(BuildMap buildProperties){
        String manufacturer= android.os.Build.MANUFACTURER;
        if (null == buildProperties) {
            return manufacturer.toLowerCase().contains(KEY_XIAOMI_BRAND_FLAG.toLowerCase()) ||
                    manufacturer.toLowerCase().contains("miui");
        }
        return buildProperties.getValue(KEY_MIUI_VERSION_CODE) != null
                || buildProperties.getValue(KEY_MIUI_VERSION_NAME) != null
                || buildProperties.getValue(KEY_MIUI_INTERNAL_STORAGE) != null
                || android.os.Build.BRAND.equals(KEY_XIAOMI_BRAND_FLAG)
                || android.os.Build.BOARD.equals("XiaoMi/MIUI")
                || android.os.Build.BRAND.equals("XiaoMi")
                || android.os.Build.BRAND.equals("MIUI");
    }

    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";

    /**
     * Flyme is detected when ro.build.display.id contains "flyme" in any case. An empty or null
     * id, which the reflection lookup returns when it fails, gives false.
     */
    public static boolean isMeizuFlymeOS() {
        //获取魅族, flyme os 的build.id
        String buildId = getSystemProperty("ro.build.display.id", "");
        // return true: meizu
        if (!TextUtils.isEmpty(buildId) && (buildId.toLowerCase().contains("flyme")|| buildId.toLowerCase().contains("flyme"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches when the lower-cased manufacturer contains "smartisan".
     */
    public static boolean isSmartisanOS() {
        String manufacturer= android.os.Build.MANUFACTURER;
        boolean result = false;
        if(null != manufacturer) {
            result = manufacturer.toLowerCase().contains(KEY_SMARTISAN_MANUFACTURER_FLAG);
        }
        return result;
    }

    /**
     * "redmi" is matched in any case, while "note" and "3" are matched as written, so "Redmi note
     * 3" matches.
     */
    public static boolean isRedMiNote3() {
        String model= android.os.Build.MODEL;
        boolean result = false;
        if(null != model) {
            result = model.toLowerCase().contains(KEY_REDMI_FLAG) && model.contains(KEY_NOTE_FLAG) && model.contains(KEY_3_FLAG);
        }
        return result;
    }

    /**
     * get SystemProperty value with hide API
     *
     * @param propName :system propName
     * @param defaultValue :default value
     * @return system property value
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        // Calls the hidden static SystemProperties.get(name, default) through reflection. The
        // class object passed as receiver has no effect on a static method. When a reflection step
        // fails, the error is logged and null is returned instead of defaultValue.
        String value = null;
        try {
            Class<?> klass = Class.forName("android.os.SystemProperties");
            Method getMethod = klass.getMethod("get", new Class<?>[] { String.class, String.class });
            value = (String) getMethod.invoke(klass, new Object[] { propName, defaultValue });
        } catch (ClassNotFoundException e) {
            Log.e("systemparam", "SystemUtil=================>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("systemparam", "SystemUtil=================>" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("systemparam", "SystemUtil=================>" + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e("systemparam", "SystemUtil=================>" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("systemparam", "SystemUtil=================>" + e.getMessage());
        }
        return value;
    }
}
