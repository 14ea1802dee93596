package com.dalmeZo.oem.base;

/**
 * 描述：任何View定义的类都要实现此接口
 */

public interface BaseView {

    /**
     * 展示加载状态及描述信息
     */
    void showLoading(String tips);

    /**
     * 隐藏加载状态
     */
    void hideLoading();

    /**
     * 展示错误信息
     * @param msg
     */
    void showErrorMsg(String msg);

    /**
     * 展示错误状态
     */
    void showErrorState(String tips);

    /**
     * 展示内容为空
     */
    void showEmptyState();

    /**
     * 展示当前无网络
     */
    void showNoNetworkState();

}
