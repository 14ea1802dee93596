/*
 * Wraps every API reply as code, payload and message, and counts a reply as successful only when
 * code is exactly "200"; a null code or "201" gives false.
 */
package com.dalmeZo.oem.manager.net;

import android.text.TextUtils;

/**
 * @Description: api数据接口返回基类
 */

public class OEMHttpResponse<T> {
    /**
     * 错误码
     */
    public String code;
    /**
     * 数据类型，类型根据每个接口不同而返回不同的值
     */
    public T data;
    /**
     * 错误信息
     */
    public String message;

    /**
     * 判断接口请求是否成功
     *
     * @return true:成功
     */
    public boolean isSuccessful() {
        return !TextUtils.isEmpty(code) && ApiConstant.API_SUCCESS_CODE.equals(code);
    }
}
