/*
 * Unchecked exception that carries a server error's message together with its numeric code.
 */
package com.jalnelix.sdk.core.exception;

/**
 * 服务器返回的业务错误
 */
public class ApiException extends RuntimeException {

    private int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
