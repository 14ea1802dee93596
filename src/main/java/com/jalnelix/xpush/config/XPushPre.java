/*
 * Keeps push tokens and a logout flag in the private SharedPreferences file "XPush_config". One
 * lazily created instance serves the process. saveToken and getToken ask SystemParm for the ROM
 * vendor and use the matching HUAWEI, MIUI or MEIZU key. The vendor-specific getters and setters
 * read and write their own key whatever the current ROM. The logout flag is stored separately,
 * with commit instead of apply.
 */
package com.jalnelix.xpush.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnelix.sdk.systemrom.RomFactory;
import com.jalnelix.sdk.systemrom.SystemParm;

/**
 * 用于保存第三方推送token
 */
public class XPushPre {
    private static XPushPre mXPushPre;
    private SharedPreferences sharedPreferences;
    private Context context;

    private XPushPre(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("XPush_config", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static XPushPre instance(Context context) {
        if (mXPushPre == null) {
            mXPushPre = new XPushPre(context);
        }
        return mXPushPre;
    }

    /**
     * token存储的 sharedPreferences 节点封装
     */
    private static final String HUAWEI_TOKEN_KEY = "huawei_token";
    private static final String XIAOMI_TOKEN_KEY = "xiaomi_token";
    private static final String MEIZU_TOKEN_KEY = "meizu_token";

    /**
     * 按当前ROM厂商保存token
     *
     * @param token
     */
    public void saveToken(String token) {
        // On any other ROM the token is not stored and nothing reports it.
        RomFactory factory = SystemParm.instance().getRomFactory();
        if (factory == RomFactory.HUAWEI) {
            saveHuaWeiToken(token);
        } else if (factory == RomFactory.MIUI) {
            saveXiaoMiToken(token);
        } else if (factory == RomFactory.MEIZU) {
            saveMeiZuToken(token);
        }
    }

    /**
     * 获取保存的token
     */
    public String getToken() {
        // Returns null on ROMs other than HUAWEI, MIUI and MEIZU, and also when no token has been
        // saved yet.
        RomFactory factory = SystemParm.instance().getRomFactory();
        if (factory == RomFactory.HUAWEI) {
            return getHuaWeiToken();
        } else if (factory == RomFactory.MIUI) {
            return getXiaoMiToken();
        } else if (factory == RomFactory.MEIZU) {
            return getMeiZuToken();
        }
        return null;
    }

    /* 记录是否退出登录成功 */
    private static final String REQUEST_LOGOUT_KEY = "request_logout_succ";

    /**
     * 调用退出登录接口退出失败
     */
    public void requestLogoutFailer() {
        // commit writes to storage before it returns, so the flag is saved by the time this call
        // ends; its boolean result is not checked.
        sharedPreferences.edit().putBoolean(REQUEST_LOGOUT_KEY, false).commit();
    }

    /**
     * 获取退出登录状态
     */
    public boolean getRequestLogout() {
        // The default is false, so a flag that was cleared or never set reads the same as a failed
        // logout.
        return sharedPreferences.getBoolean(REQUEST_LOGOUT_KEY, false);
    }

    /**
     * 调用退出登录接口退出成功
     */
    public void requestLogoutSucc() {
        sharedPreferences.edit().putBoolean(REQUEST_LOGOUT_KEY, true).commit();
    }

    /**
     * 清除退出登录状态
     */
    public void clearRequestLogoutStatus() {
        // Removes the key, so getRequestLogout returns its default of false afterwards.
        sharedPreferences.edit().remove(REQUEST_LOGOUT_KEY).commit();
    }

    /**
     * 保存token
     *
     * @param pushToken
     */
    public void saveHuaWeiToken(String pushToken) {
        // apply saves in the background and returns at once. Passing null to putString removes the
        // key, so later reads return null.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(HUAWEI_TOKEN_KEY, pushToken);
        edit.apply();
    }

    public void saveXiaoMiToken(String pushToken) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(XIAOMI_TOKEN_KEY, pushToken);
        edit.apply();
    }

    public void saveMeiZuToken(String pushToken) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(MEIZU_TOKEN_KEY, pushToken);
        edit.apply();
    }

    public String getXiaoMiToken() {
        // Reads the MIUI key directly, without checking the current ROM.
        return sharedPreferences.getString(XIAOMI_TOKEN_KEY, null);
    }

    public String getHuaWeiToken() {
        return sharedPreferences.getString(HUAWEI_TOKEN_KEY, null);
    }

    public String getMeiZuToken() {
        return sharedPreferences.getString(MEIZU_TOKEN_KEY, null);
    }
}
