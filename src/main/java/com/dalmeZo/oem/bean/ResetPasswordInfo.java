package com.dalmeZo.oem.bean;

/**
 * Data holder with a single pass_word string field.
 */
public class ResetPasswordInfo {

    public String pass_word;

}
