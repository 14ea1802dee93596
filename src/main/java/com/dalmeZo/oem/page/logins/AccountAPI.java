/*
 * Lazily created singleton that reads the open id stored at login and checks the format of a
 * mobile number.
 */
package com.dalmeZo.oem.page.logins;

import android.text.TextUtils;

import com.dalmeZo.oem.utils.ShareUtils;

/**
 * 用户信息相关外系接口
 */
public class AccountAPI {

    private static final String TAG = "AccountAPI";
    private static AccountAPI mAccountAPI = null;


    private AccountAPI() {

    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AccountAPI getInstance() {
        if (null == mAccountAPI) {
            synchronized (AccountAPI.class) {
                if (null == mAccountAPI) {
                    mAccountAPI = new AccountAPI();
                }
            }
        }
        return mAccountAPI;
    }

    public String getOpen_id() {
        // Reads the value that PhoneLoginAct stores under OPEN_ID after a successful login.
        return ShareUtils.getString(AccountConstant.OPEN_ID);
    }

    /**
     * 是否是手机号
     */
    public static boolean isMobile(String mobile) {
        // Whole-string match: 1, then 3, 5 or 8, then nine digits. For example, "13812345678"
        // passes and "12812345678" fails. Null or empty input returns false before the regex runs.
        String regex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            return mobile.matches(regex);
        }
    }



}
