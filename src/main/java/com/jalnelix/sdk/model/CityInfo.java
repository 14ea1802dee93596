package com.jalnelix.sdk.model;

/**
 * 城市（应用未使用，只作接口返回类型）
 */
public class CityInfo {
}
