/*
 * Stores the debug environment and project URL in a private SharedPreferences file and reads them
 * back with fallbacks to OEMConfig's values. init must run first, since every other method uses
 * the static preferences and editor it creates; loadDebugToConfig then copies the stored or
 * fallback values into OEMConfig and the SDK environment.
 */
package com.dalmeZo.oem.page.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.base.BaseStandardApplication;

/**
 * 调试 SharePerferencesUtils
 */
public class DebugUtils {
    // SharedPreferences 名
    private static final String TARGET_SHARE_NAME = "oem_debug";
    private static SharedPreferences mSharedPreferences = null;
    private static SharedPreferences.Editor mEditor = null;

    // Keys
    static final String KEY_DEBUG_PROJECT_URL = "debug_project_url";
    static final String KEY_DEBUG_ENV = "debug_env";


    public static void init() {
        mSharedPreferences = BaseStandardApplication.getInstance().getSharedPreferences(TARGET_SHARE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    ///////////////////////////////  OEM Config ///////////////////////////////

    /**
     * @return OEM-Env
     */
    public static OEMConfig.Env getDebugEnv() {
        String debugEnv = getString(KEY_DEBUG_ENV);
        OEMConfig.Env ret = OEMConfig.getEnv();
        if (!TextUtils.isEmpty(debugEnv)) {
            // saveDebug stores env.name(), so a saved Beta is read back as "Beta" and maps to
            // Beta; a string matching no constant makes valueOf throw.
            ret = OEMConfig.Env.valueOf(debugEnv);
        }
        return ret;
    }

    /**
     * @return OEM-ProjectUrl
     */
    public static String getDebugProjectUrl() {
        String ret = OEMConfig.getProjectUrl();
        String debugUrl = getString(KEY_DEBUG_PROJECT_URL);
        // A missing key reads as an empty string, so both a never-saved and an empty URL fall back
        // to OEMConfig.
        if (!TextUtils.isEmpty(debugUrl)) {
            ret = debugUrl;
        }
        return ret;
    }

    /**
     * 保存调试 配置 到 sharedPreferences
     */
    public static void saveDebug(OEMConfig.Env env, String projectUrl) {
        put(KEY_DEBUG_ENV, env.name());
        put(KEY_DEBUG_PROJECT_URL, projectUrl);
    }

    /**
     * 加载本地配置到  OEMConfig
     */
    public static void loadDebugToConfig() {
        OEMConfig.Env env = DebugUtils.getDebugEnv();
        String url = DebugUtils.getDebugProjectUrl();
        OEMConfig.setProjectUrl(url);
        OEMConfig.setEnv(env);
        // 加载SDK 环境
        OEMConfig.setJalneLixSDKEnv(env.getSdkEnv());
    }

    /// ////////////////////////////////// 基础方法 //////////////////////////////////
    public static void put(String key, String value) {
        mEditor.putString(key, value);
        // commit writes synchronously, so the value is on disk before the restart the debug screen
        // asks for.
        mEditor.commit();
    }

    public static String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

}
