package com.valsaza.util;

import android.util.Log;

/**
 * Debug log of the engine's Java side.
 */
public class Debug {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
