/*
 * Unchecked exception for malformed response data; code and message are public fields, and message
 * also goes to the superclass.
 */
package com.jalnelix.sdk.core.exception;

/**
 * 返回数据格式错误
 */
public class FormatException extends RuntimeException {

    public int code;
    public String message;

    public FormatException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
