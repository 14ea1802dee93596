/*
 * A checked exception that keeps its text in its own field, read through getMessge; the superclass
 * message stays null.
 */
package com.jalnelix.sdk.core.exception;

/**
 * 参数为空异常
 * */

public class ParamException extends Exception{
    private String messge;

    public String getMessge() {
        return messge;
    }
    public ParamException(String messge) {
        this.messge = messge;
    }
}
