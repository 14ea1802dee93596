/*
 * Static logging gate. Every method writes through android.util.Log only while the shared public
 * isDebug flag is true, and the one-argument forms use DEFAULT_TAG.
 */
package com.jalnelix.utils;

import android.util.Log;

/**
 * SDK 日志：isDebug 为 true 时输出（JalnelixSDKManager.setDebug 设置），消息可以为 null
 */
public class DLog {

    public static boolean isDebug = false;
    static final String DEFAULT_TAG = "JALNELIX_SDK";

    public static void e(String tag, String str) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.e(tag, String.valueOf(str));
        }
    }

    public static void d(String tag, String str) {
        if (isDebug) {
            Log.d(tag, String.valueOf(str));
        }
    }

    public static void v(String tag, String str) {
        if (isDebug) {
            Log.v(tag, String.valueOf(str));
        }
    }

    public static void e(String str) {
        e(DEFAULT_TAG, str);
    }

    public static void d(String str) {
        d(DEFAULT_TAG, str);
    }

    public static void v(String str) {
        v(DEFAULT_TAG, str);
    }
}
