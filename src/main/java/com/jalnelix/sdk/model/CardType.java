package com.jalnelix.sdk.model;

/**
 * 身份证图片类型，名称与 OCR 返回的 side 相同
 */
public enum CardType {
    front,
    back,
    group
}
