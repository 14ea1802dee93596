package com.dalmeZo.oem.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * @return "" for null, otherwise the value's text
     */
    public static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
