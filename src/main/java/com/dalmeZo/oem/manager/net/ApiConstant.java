package com.dalmeZo.oem.manager.net;

/**
 * @Description: 业务接口常量
 */
public class ApiConstant {

    /**
     * 接口版本号
     */
    public final static String API_VERSION = "v1";
    /**
     * 业务接口请求成功code
     */
    public static final String API_SUCCESS_CODE = "200";

}
