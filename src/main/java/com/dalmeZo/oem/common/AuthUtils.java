/*
 * Maps auth type indexes to labels and parses numeric strings. setContext must run before
 * getAuthType, which loads the label array on its first call.
 */
package com.dalmeZo.oem.common;

import android.content.Context;

import com.dalmeZo.oem.R;

/**
 * 描述：权限工具
 */

public class AuthUtils {
    static private Context sContext;
    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    private static String[] auth_type_array;
    public static String getAuthType(int authType) {
        if (auth_type_array == null) {
            auth_type_array = sContext.getResources().getStringArray(R.array.dd_array_auth_type);
        }
        // A negative or too-large index gives "未知"; with a three-entry array, index 3 falls back
        // to it.
        return authType >= 0 && authType < auth_type_array.length ? auth_type_array[authType] : "未知";
    }

    public static int asInt(String string) {
        // Null or empty text gives 0; any other non-numeric text throws NumberFormatException.
        return (string != null && !string.isEmpty()) ? Integer.parseInt(string) : 0;
    }


}
