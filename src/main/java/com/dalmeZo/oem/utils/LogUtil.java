/*
 * Forwards error logs to Utils.e only while the static isDebug flag, false at start, is true.
 */
package com.dalmeZo.oem.utils;

import com.jalnelix.utils.Utils;

/**
 * 日志，isDebug 为 false 时不输出
 */
public class LogUtil {

    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Utils.e(tag, msg);
        }
    }
}
