/*
 * Checked exception handed to SDK callbacks, holding a code and a message field of its own.
 */
package com.jalnelix.sdk.core.exception;

/**
 * 回调给调用者的异常：错误码 + 提示信息
 */
public class CustomerThrowable extends Exception {

    private int code;
    private String message;

    public CustomerThrowable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public CustomerThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the field, not the superclass message: after the (Throwable, int) constructor it
     * stays null until setMessage is called.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
