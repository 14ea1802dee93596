/*
 * Gives the presenter a dynamic proxy in place of the real view. A ViewProxyHandler forwards each
 * call to the real view until detach clears its target; after that, calls through the proxy return
 * null instead of reaching the view. attachView must run before detachView, because detachView
 * reads the handler that attach creates.
 */
package com.dalmeZo.oem.base;

import com.dalmeZo.oem.utils.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 介绍：用一层代理View对象包装真实View，解绑后代理不再转发调用，避免回调到已解绑的View
 */

public abstract class ProxyPresenter<V extends BaseView> extends RxPresenter<V> {

    private ViewProxyHandler mViewProxyHandler;

    public ProxyPresenter() {
        super();
    }

    @Override
    public void attachView(V view) {
        V mVProxyObject = createViewProxyObject(view);
        super.attachView(mVProxyObject);
    }

    @Override
    public void detachView() {

        // The two are equal only in the fallback case, where proxy creation failed and the raw
        // view was attached. Otherwise mView stays the proxy, its target is cleared, and
        // subscriptions are disposed.
        if (mView == mViewProxyHandler.mProxyObject) {
            super.detachView();
        } else {
            //兼容了代理页面
            mViewProxyHandler.mProxyObject = null;
            unSubscribe();
        }
    }

    private V createViewProxyObject(V view) {
        V proxyObject;
        mViewProxyHandler = new ViewProxyHandler(view);
        try {
            // The proxy implements only the type that ReflectUtil reports for this presenter
            // class; any exception, such as a non-interface type, falls back to the raw view.
            proxyObject = (V) Proxy.newProxyInstance(getClass().getClassLoader(),
                                                     new Class[]{ReflectUtil.getGenericsType(getClass())},
                                                     mViewProxyHandler);

        } catch (Exception e) {
            proxyObject = view;
        }
        return proxyObject;
    }

    static class ViewProxyHandler implements InvocationHandler {

        Object mProxyObject;

        public ViewProxyHandler(Object proxyObject) {
            mProxyObject = proxyObject;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // Returning null suits void methods such as those in BaseView; a primitive return type
            // would fail on unboxing once the target is cleared.
            if (mProxyObject != null) {
                return method.invoke(mProxyObject, args);
            } else {
                return null;
            }
        }
    }
}
