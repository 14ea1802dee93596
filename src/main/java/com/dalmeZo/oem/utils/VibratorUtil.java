/*
 * Vibrates once for VIBRATE_TIME when the device has a vibrator, and does nothing otherwise.
 */
package com.dalmeZo.oem.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibratorUtil {

    /**
     * Milliseconds, the unit vibrate(long) takes.
     */
    static final long VIBRATE_TIME = 200;

    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_TIME);
        }
    }
}
