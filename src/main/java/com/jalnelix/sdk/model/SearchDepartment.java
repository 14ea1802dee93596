package com.jalnelix.sdk.model;

/**
 * 小区搜索结果（应用未使用，只作接口返回类型）
 */
public class SearchDepartment {
}
