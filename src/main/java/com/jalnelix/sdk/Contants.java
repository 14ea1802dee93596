/*
 * Shared constants: service environment names, a call-state broadcast action, intent extra keys
 * and the host app's package name.
 */
package com.jalnelix.sdk;

import com.jalnelix.sdk.core.JalnelixSDKManager;

public class Contants {
    /**
     * Read from JalnelixSDKManager.getApp() when this class is first loaded, so the SDK's app must
     * be set before Contants is first used.
     */
    public static String sPackageName = JalnelixSDKManager.getApp().getPackageName();

    public static final String BETA_SERVICE = "BETA_SERVICE"; // 灰度
    public static final String FORMAL_SERVICE = "FORMAL_SERVICE";// 线上
    public static final String TEST_SERVICE = "TEST_SERVICE";

    public static final String ACTION_CALLSTATE = "com.jalnelix.call.state";

    public static final String INTENT_KEY_DEPID = "intent_key_depid";
    public static final String INTENT_KEY_NATIONCODE = "intent_key_nationcode";
    public static final String INTENT_KEY_PHONE = "intent_key_phone";
}
