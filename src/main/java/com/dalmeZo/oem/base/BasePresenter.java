package com.dalmeZo.oem.base;

/**
 * 描述： 任何Presenter都要实现此接口
 */

public interface BasePresenter<T extends BaseView> {
    /**
     * 绑定View
     * @param view
     */
    void attachView(T view);

    /**
     * 解绑View
     */
    void detachView();
}
