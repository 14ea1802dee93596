/*
 * Video size modes, each tied to a string code kept in configuration; fromInt maps a stored code
 * back to its mode.
 */
package com.jalnelix.utils;

/**
 * 视频尺寸模式，getValue 的值存入配置
 */
public enum VideoSizeMode {

    QCIF("0"),
    QVGA("1"),
    CIF("2"),
    VGA("3"),
    HD("4");

    private final String value;

    VideoSizeMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 由存储的值取模式，未知值为 QVGA
     */
    public static VideoSizeMode fromInt(String value) {
        for (VideoSizeMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        // Unknown or null codes fall back to QVGA, while "3" gives VGA.
        return QVGA;
    }
}
