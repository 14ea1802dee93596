package com.dalmeZo.oem.component.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线：post 的事件发给当时已订阅该类型的订阅者
 */
public class RxBus {

    private static volatile RxBus sDefault;

    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // Serialized so posts from several threads reach subscribers one at a time.
        mBus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Events of the given type, from the moment of subscription on.
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
