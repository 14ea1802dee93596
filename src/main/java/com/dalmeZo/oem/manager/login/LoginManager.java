/*
 * Keeps login state in static fields. init loads the phone and open id from storage, or takes them
 * directly. isLogin needs both to be non-empty. logout clears both and the stored data, then posts
 * a logged-out event that DDManager listens to.
 */
package com.dalmeZo.oem.manager.login;

import android.text.TextUtils;

import com.dalmeZo.oem.component.event.LoginStateChangeEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.utils.ShareUtils;

/**
 * 登陆登出状态管理类
 */
public class LoginManager {
    static final String KEY_PHONE = "mobile_no";

    private static String sMobileNo;
    private static String sOpenId;

    public static String getMobileNo() {
        return sMobileNo;
    }

    public static String getOpenId() {
        return sOpenId;
    }

    public static void init() {
        String phone = ShareUtils.getString(KEY_PHONE);
        String openId = ShareUtils.getString("open_id");
        init(phone, openId);
    }

    public static void init(String phone, String openId) {
        sMobileNo = phone;
        sOpenId = openId;
    }

    public static void saveLogin(String mobileNo, String openId) {
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(sMobileNo) && !TextUtils.isEmpty(sOpenId);
    }

    public static void logout() {
        // The fields are cleared before the event is posted, so subscribers that check isLogin see
        // false.
        sMobileNo = null;
        sOpenId = null;

        ShareUtils.clear();
        RxBus.getDefault().post(new LoginStateChangeEvent(false));
    }
}
