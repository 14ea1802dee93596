/*
 * Static wrappers over the SDK's RequestUtil, used for request signing. They pass a SHA1 digest
 * request and the parameter map straight through to the SDK's methods of the same names.
 */
package com.dalmeZo.oem.common;

import java.security.DigestException;
import java.util.HashMap;

/**
 * 描述：接口签名工具，用 SDK 的 RequestUtil 计算；OEM 接口的签名不带密钥
 */
public class RequestUtil {

    public static String SHA1(String source) throws DigestException {
        return com.jalnelix.sdk.core.net.RequestUtil.SHA1(source, "");
    }

    public static String mapSort(HashMap<String, String> params) {
        return com.jalnelix.sdk.core.net.RequestUtil.mapSort(params);
    }
}
