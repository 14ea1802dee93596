package com.jalnelix.sdk.core;

import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.DLog;

/**
 * Network subscriber with empty default callbacks; subclasses override what they need.
 * @param <T> the type parameter eg:CurrencyModel
 */
public class NetworkSubscriber<T> extends CommonFlowableSubscriber<T> {

    @Override
    public void onStart() {
        DLog.d("-----------onStart----------");
    }

    /**
     * Items are ignored unless a subclass overrides this.
     */
    @Override
    public void onNext(T t) { }


    @Override
    public void onError(CustomerThrowable e) { }


    @Override
    public void onComplete() {
        // Overriding subclasses must also call super so the retry counter still resets.
        super.onComplete();
    }

}
