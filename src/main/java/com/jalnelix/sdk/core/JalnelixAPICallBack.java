package com.jalnelix.sdk.core;

import com.jalnelix.sdk.core.exception.CustomerThrowable;

/**
 * SDK 接口回调
 *
 * @param <T> 返回数据类型
 */
public interface JalnelixAPICallBack<T> {

    void onResponse(T t);

    void onFailure(CustomerThrowable throwable);
}
