package com.dalmeZo.oem.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeZo.oem.base.BaseStandardApplication;

/**
 * 应用数据 SharePerferencesUtils（登录信息、当前房间等）
 */
public class ShareUtils {
    // SharedPreferences 名
    private static final String TARGET_SHARE_NAME = "oem_share";
    private static SharedPreferences mSharedPreferences = null;
    private static SharedPreferences.Editor mEditor = null;

    /**
     * Must run before any other method here (BaseStandardApplication.onCreate calls it).
     */
    public static void init() {
        mSharedPreferences = BaseStandardApplication.getInstance().getSharedPreferences(TARGET_SHARE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static void put(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public static String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public static void clear() {
        mEditor.clear();
        mEditor.commit();
    }
}
