/*
 * Generic envelope that Gson fills from each response. code is a string, so numeric and quoted
 * codes read alike, and data is null when GsonResponseBodyConverter removed it for a failure code.
 */
package com.jalnelix.sdk.model;

/**
 * SDK 接口返回的统一格式 {"code":"0","message":"...","data":...}
 *
 * @param <T> data 的类型
 */
public class DDHttpResponse<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
