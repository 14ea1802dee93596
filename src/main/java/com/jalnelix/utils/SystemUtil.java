/*
 * Returns the jalnelix-system header value, which Utils computes for the SDK's application
 * context.
 */
package com.jalnelix.utils;

import com.jalnelix.sdk.core.JalnelixSDKManager;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * jalnelix-system 请求头的值
     */
    public static String getJalnelixSystem() {
        return Utils.getJalnelixSystem(JalnelixSDKManager.getApp());
    }
}
