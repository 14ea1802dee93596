package com.jalnelix.sdk.model;

/**
 * 业主手机号（应用未使用，只作接口返回类型）
 */
public class MobilePhoneInfo {
}
