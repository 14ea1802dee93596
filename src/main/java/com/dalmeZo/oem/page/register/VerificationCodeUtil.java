/*
 * Keeps the time of the last verification-code request in a static field and in a private
 * shared-preferences file, so the value survives restarts. setLastTime writes to both, and
 * getLastTime reads the file only the first time it is asked.
 */
package com.dalmeZo.oem.page.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeZo.oem.base.BaseStandardApplication;

public class VerificationCodeUtil {
    public static void setLastTime(long lastGetCodeTime) {
        VerificationCodeUtil.lastGetCodeTime = lastGetCodeTime;
        getPreference()
                .edit()
                .putLong(KEY_CODE, lastGetCodeTime)
                .apply();
    }

    private static SharedPreferences sPreference;

    private static SharedPreferences getPreference() {
        if (sPreference == null) {
            sPreference = BaseStandardApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sPreference;
    }

    private static final String FILE_NAME = "verification_code";
    private static final String KEY_CODE = "KEY_CODE_TIME";

    /**
     * -1 means the value has not been loaded from preferences yet; a 0 read back from the file
     * means no request was ever stored.
     */
    private static long lastGetCodeTime = -1;

    public static long getLastTime() {
        if (lastGetCodeTime == -1) {
            lastGetCodeTime = getPreference().getLong(KEY_CODE, 0);
        }
        return lastGetCodeTime;
    }
}
