/*
 * Logging facade whose methods all have empty bodies, so every call is discarded, whatever tag or
 * level is used.
 */
package com.dalmeZo.oem.common;

/**
 * 描述：快捷调试LOG，当前不输出任何日志
 */

public class DLog {

    static final boolean isDebug = false;
    static final String DEFAULT_TAG = "DD_LOG";

    /**
     * The overloads mirror android.util.Log level names, with and without a tag, and ignore their
     * arguments.
     */
    public static void i(String tag, String str) {
    }

    public static void d(String tag, String str) {
    }

    public static void v(String tag, String str) {
    }

    public static void w(String tag, String str) {
    }

    public static void e(String tag, String str) {
    }

    public static void i(String str) {
    }

    public static void d(String str) {
    }

    public static void v(String str) {
    }

    public static void w(String str) {
    }

    public static void e(String str) {
    }
}
