package com.jalnelix.sdk.model;

/**
 * IC 卡（应用未使用，只作接口返回类型）
 */
public class Cardinfo {
}
