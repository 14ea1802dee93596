/*
 * Sends an HTTPS door-open request on a shared single background thread and hands the outcome to a
 * callback on the main thread. openDoor builds the URL and runs the request on the executor.
 * postResult packs a ResultInfo and the callback into a Message whose what is one of three status
 * codes. The main-looper handler dispatches on that code to onResponse, onFailure or postError,
 * which tries to read a JSON error body. getJsonInt and getJsonString are lenient readers that
 * fall back to 0 or null.
 */
package com.dorsarex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.ResultInfo;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.NetWorkUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DoorOpenClient
{
    /**
     * 200 matches HTTP OK, so the response code is compared directly against it. 205 and 210 only
     * tag non-200 replies and thrown exceptions.
     */
    final private int successCode = 200;
    final private int openFailCode = 205;
    final private int errorCode = 210;
    private Handler handler;
    static Executor executor;

    public DoorOpenClient()
    {
        // Bound to the main looper, so every callback runs on the UI thread whichever thread
        // posted the message.
        handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // obj is the two-element array built by postResult: the result info first, then
                // the callback.
                Object[] ob = (Object[]) msg.obj;
                ResultInfo info = (ResultInfo)ob[0];
                JalnelixAPICallBack callBack = (JalnelixAPICallBack)ob[1];
                switch (msg.what)
                {
                    case successCode:
                        callBack.onResponse((String) info.body);
                        break;
                    case errorCode:
                        // Here stateCode is 210 and body is the exception message, which may be
                        // null.
                        callBack.onFailure(new CustomerThrowable(info.stateCode, (String) info.body));
                        break;
                    case openFailCode:
                        // The body is the text built in openDoor, such as "open fail403".
                        // postError decides whether it parses as JSON.
                        postError((String) info.body, info.id, callBack);
                        break;
                }
            }
        };
    }
    public void openDoor(final String url, final String token, final String roomId, final String userId, final JalnelixAPICallBack<String> callBack)
    {

        // url is used as a host plus path prefix ending in a slash, since "doors/open" is appended
        // directly. roomId and userId are inserted without URL encoding.
        String ap = "https://" + url + "doors/open?room_id=" + roomId + "&user_id=" + userId;
        Log.e("~~ap url~~~",  "~~~" + ap);
        getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Only a header and timeouts are set, so the connection uses the default GET
                    // method.
                    HttpsURLConnection conn = (HttpsURLConnection) new URL(ap).openConnection();
                    conn.setRequestProperty("jalnelix", token);
                    // Ten seconds each for connect and read. A timeout throws and is reported
                    // below as errorCode.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    int code = conn.getResponseCode();
                    Log.e("~~~~~", "~~ap code~~~~" + code);
                    // Any status other than 200, including other 2xx codes, counts as an open
                    // failure, and its body is not read.
                    if (code != successCode)
                        postResult(openFailCode, "open fail" + code, callBack);
                    else
                    {
                        InputStream inStream = conn.getInputStream();
                        String result = new String(NetWorkUtils.readInputStream(inStream));
                        postResult(successCode, result, callBack);
                    }
                } catch (Throwable e)
                {
                    DLog.e("~~~~~~~~~", "开门发送异常");
                    postResult(errorCode, e.getMessage(), callBack);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lazily creates one single-thread executor shared by all instances, so door requests run one
     * at a time in submission order.
     */
    public static Executor getExecutor()
    {
        if (executor == null)
        {
            synchronized (DoorOpenClient.class)
            {
                if (executor == null)
                    executor = Executors.newSingleThreadExecutor();
            }
        }
        return executor;
    }

    private void postResult(int what, String result, JalnelixAPICallBack<String> callBack)
    {
        // The message targets this instance's main-thread handler, and stateCode mirrors what.
        Message msg = handler.obtainMessage(what);
        ResultInfo resultInfo = new ResultInfo(1);
        resultInfo.body = result;
        resultInfo.stateCode = what;
        msg.obj = new Object[]{resultInfo, callBack};
        msg.sendToTarget();
    }

    /**
     * Only this path checks for a null callback. If the text parses as a JSON object, its code and
     * message fields become the failure. Otherwise the raw text becomes the message and stateCode
     * keeps the value from the new ResultInfo.
     */
    private void postError(String errorInfo, int role, JalnelixAPICallBack<String> callBack)
    {
        if (callBack != null)
        {
            ResultInfo resultInfo = new ResultInfo(role);
            JSONObject obj = NetWorkUtils.getJSONObject(errorInfo);
            if (obj != null)
            {
                resultInfo.stateCode = getJsonInt(obj, "code");
                resultInfo.erroMsg = getJsonString(obj, "message");
            } else
                resultInfo.erroMsg = errorInfo;

            callBack.onFailure(new CustomerThrowable(resultInfo.stateCode, resultInfo.erroMsg));
        }
    }

    /**
     * Returns 0 when the key is missing or not an int, so a real zero cannot be told apart from a
     * failure.
     */
    public static int getJsonInt(JSONObject obj, String name)
    {
        int result = 0;
        try
        {
            result = obj.getInt(name);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the key is missing. A value that is present is trimmed, so " ok " becomes
     * "ok".
     */
    public static String getJsonString(JSONObject obj, String name)
    {
        String result = null;
        try
        {
            result = obj.getString(name);
            result = result.trim();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
