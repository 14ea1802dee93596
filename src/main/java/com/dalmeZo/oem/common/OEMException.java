/*
 * Checked exception that carries a business error code alongside its message; getCode returns the
 * code.
 */
package com.dalmeZo.oem.common;

/**
 * 描述：业务异常，带错误码
 */
public class OEMException extends Exception {

    private final String code;

    public OEMException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
