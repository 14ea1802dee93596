/*
 * Hands out the business OEMApi through a per-instance ApiProvider, whose get() returns one shared
 * Retrofit interface object.
 */
package com.dalmeZo.oem.manager.net;

/**
 * @Description: 接口管理类，通过getApi()方法，获取业务接口对象
 */
public class JalneLixApiManager {

    public static final String TAG = "JalneLixApiManager";

    ApiProvider mProvider;

    public JalneLixApiManager() {
        // 初始化业务接口集合
        mProvider = new ApiProvider();
    }

    /**
     * 业务接口
     */
    public OEMApi getApi() {
        return mProvider.get();
    }

}
