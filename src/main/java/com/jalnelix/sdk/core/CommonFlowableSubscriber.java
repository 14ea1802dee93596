/*
 * Base subscriber for Flowable requests. onSubscribe keeps the Subscription, requests every item,
 * resets ProxyHandler.sRetryTokenCount and then calls the subclass's onStart. A failure is logged,
 * converted by ExceptionHandler.handleException and handed to the subclass's onError. onComplete
 * then runs as well, so completion code and the second counter reset happen on both endings.
 */
package com.jalnelix.sdk.core;

import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.core.exception.ExceptionHandler;
import com.jalnelix.sdk.core.net.proxy.ProxyHandler;
import com.jalnelix.utils.DLog;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * The Common flowable subscriber.
 * 基类订阅者抽象类
 * @param <T> the type parameter
 */
public abstract class CommonFlowableSubscriber<T> implements FlowableSubscriber<T> {

    private static final String TAG = CommonFlowableSubscriber.class.getSimpleName();
    private Subscription mSubscription;

    /**
     * Gets subscription.
     *
     * @return the subscription
     */
    public Subscription getSubscription() {
        return mSubscription;
    }

    /**
     * Cancel.
     */
    public void cancel() {
        // Before onSubscribe has run there is no subscription, so cancel does nothing.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        mSubscription = s;
        // Long.MAX_VALUE asks for an unbounded stream, so items are never held back for lack of
        // demand.
        mSubscription.request(Long.MAX_VALUE);
        DLog.v(TAG, "-------onSubscribe-----------");
        ProxyHandler.sRetryTokenCount = 0;
        onStart();
    }

    @Override
    public final void onError(Throwable e) {
        if (e != null && e.getMessage() != null) {
            DLog.v(TAG, e.getMessage());
        } else {
            DLog.v(TAG, "Throwable  || Message == Null");
        }
        String cause;
        if (e.getCause() != null) {
            cause = e.getCause().getMessage();
        } else {
            cause = "";
        }
        DLog.e(TAG, "--> " + cause);
        onError(ExceptionHandler.handleException(e));
        // A subclass that overrides onComplete without calling super skips the counter reset on
        // both paths.
        onComplete();
    }

    @Override
    public void onComplete() {
        DLog.v(TAG, "-------onComplete-----------");
        ProxyHandler.sRetryTokenCount = 0;
    }

    /**
     * On start.
     */
    public abstract void onStart();

    /**
     * On error.
     * 处理异常
     *
     * @param e the e
     */
    public abstract void onError(CustomerThrowable e);
}
