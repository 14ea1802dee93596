/*
 * Names of common request parameters; HttpManager's interceptor uses the timestamp and sign keys
 * when signing project API calls.
 */
package com.dalmeZo.oem.component.net;

public class NetConstants {

    public static class RequestParamKey {
        /**
         * 时间戳
         */
        public static final String APP_TIME = "timestamp";

        public static final String TOKEN = "token";

        /**
         * 签名；请求参数按参数名排序拼接后进行SHA1加密。
         */
        public static final String SIGN = "sign";
    }
}
