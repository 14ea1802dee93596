/*
 * Key lookup over build properties, implemented by BuildProperties.
 */
package com.jalnelix.sdk.systemrom;

/**
 * 系统构建属性的查询
 */
public interface BuildMap {

    boolean containsKey(String key);

    String getValue(String key);
}
