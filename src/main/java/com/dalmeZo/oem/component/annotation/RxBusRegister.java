/*
 * Connects RxBus events to annotated methods of activities and fragments. The first registration
 * of a class finds, by reflection, its declared methods that carry @Subscribe and take exactly one
 * parameter, caches them by class name in a static map and subscribes each one; later
 * registrations of the same class reuse the cached list. Each subscription is a Flowable of the
 * parameter's type, bound to the lifecycle event named in the annotation. Its items are delivered
 * by reflective invocation on the registering instance, and its Disposable is handed to that
 * instance.
 */
package com.dalmeZo.oem.component.annotation;

import android.util.Log;

import com.dalmeZo.oem.base.BaseActivity;
import com.dalmeZo.oem.base.BaseFragment;
import com.dalmeZo.oem.component.event.RxBus;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RxBus 注册管理
 */
public class RxBusRegister {
    static final String TAG = "RxBusRegister";

    /**
     * 注册的方法的缓存
     */
    static final HashMap<String, List<SubscribeMethod>> sRegisterMethodMap = new HashMap<>();

    public static void registerRxBusEvent(BaseActivity baseActivity) {
        if (baseActivity == null) {
            return;
        }
        String className = baseActivity.getClass().getName();
        List<SubscribeMethod> list = sRegisterMethodMap.get(className);
        // A null list means the class has never been scanned. The empty list is stored before
        // scanning, so a class with no valid @Subscribe methods stays cached as empty and is not
        // scanned again.
        if (list == null) {
            list = new ArrayList<>();
            sRegisterMethodMap.put(className, list);

            // getDeclaredMethods returns only methods declared in this exact class, so @Subscribe
            // methods inherited from a superclass are not found.
            Method[] methods = baseActivity.getClass().getDeclaredMethods();
            for (Method m : methods) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                int paraLen = m.getParameterTypes().length;
                // Methods with zero or several parameters are skipped, because the event is passed
                // as the single argument.
                if (paraLen != 1) {
                    continue;
                }
                Class eventType = m.getParameterTypes()[0];
                SubscribeMethod subscribeMethod = new SubscribeMethod(m
                        , eventType
                        , subscribe.unbindActivity()
                        , subscribe.unbindFragment());
                registerActivityEvent(baseActivity, subscribeMethod);
                list.add(subscribeMethod);
            }
        } else {
            // Cached path: there is no reflection scan, only a new subscription per cached method
            // for this instance.
            for (SubscribeMethod subscribeMethod : list) {
                registerActivityEvent(baseActivity, subscribeMethod);
            }
        }
    }

    /**
     * Subscribes to events of the method's parameter type. bindUntilEvent ends the stream when the
     * activity reaches the ActivityEvent from the annotation, DESTROY by default; the fragment
     * unbind value is ignored here.
     */
    private static void registerActivityEvent(BaseActivity baseActivity, SubscribeMethod subscribeMethod) {
        Disposable registerDisposable = RxBus.getDefault()
                .toFlowable(subscribeMethod.eventType)
                .compose(baseActivity.<Object>bindUntilEvent(subscribeMethod.unBindActivityEvent))
                .subscribe(new RxBusMethodInvokeImpl(subscribeMethod.subscribeMethod, baseActivity));
        baseActivity.addSubscribe(registerDisposable);
    }

    public static void registerRxBusEvent(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        String className = baseFragment.getClass().getName();
        List<SubscribeMethod> list = sRegisterMethodMap.get(className);
        if (list == null) {
            list = new ArrayList<>();
            sRegisterMethodMap.put(className, list);

            Method[] methods = baseFragment.getClass().getDeclaredMethods();
            for (Method m : methods) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                int paraLen = m.getParameterTypes().length;
                if (paraLen != 1) {
                    continue;
                }
                Class eventType = m.getParameterTypes()[0];
                SubscribeMethod subscribeMethod = new SubscribeMethod(m
                        , eventType
                        , subscribe.unbindActivity()
                        , subscribe.unbindFragment());
                registerFragmentEvent(baseFragment, subscribeMethod);
                list.add(subscribeMethod);
            }
        } else {
            for (SubscribeMethod subscribeMethod : list) {
                registerFragmentEvent(baseFragment, subscribeMethod);
            }
        }
    }

    /**
     * Works like the activity variant but is bound to the FragmentEvent from the annotation. Each
     * registration also logs the target class, event type and method name at error level.
     */
    private static void registerFragmentEvent(BaseFragment baseFragment, SubscribeMethod subscribeMethod) {
        Log.e(TAG, "registerRxBusEvent: " +
                "   \n订阅事件对象 " + baseFragment.getClass().getName() +
                " , \n订阅事件：" + subscribeMethod.eventType.getName() +
                " , \n订阅方法：" + subscribeMethod.subscribeMethod.getName()
        );
        Disposable registerDisposable = RxBus.getDefault()
                .toFlowable(subscribeMethod.eventType)
                .compose(baseFragment.<Object>bindUntilEvent(subscribeMethod.unBindFragmentEvent))
                .subscribe(new RxBusMethodInvokeImpl(subscribeMethod.subscribeMethod, baseFragment));
        baseFragment.addSubscribe(registerDisposable);
    }

    /**
     * Reflection result for one subscriber method: the method, its single parameter type and both
     * unbind events copied from its annotation.
     */
    static class SubscribeMethod {
        public Method subscribeMethod;
        public Class eventType;
        public ActivityEvent unBindActivityEvent;
        public FragmentEvent unBindFragmentEvent;

        public SubscribeMethod(Method subscribeMethod, Class eventType,
                               ActivityEvent unBindActivityEvent, FragmentEvent unBindFragmentEvent) {
            this.subscribeMethod = subscribeMethod;
            this.eventType = eventType;
            this.unBindActivityEvent = unBindActivityEvent;
            this.unBindFragmentEvent = unBindFragmentEvent;
        }
    }

    /**
     * 通过反射的形式调用订阅方法
     */
    static class RxBusMethodInvokeImpl implements Consumer<Object> {
        /**
         * Holds the target method and a strong reference to the instance it is invoked on, for as
         * long as the subscription lives.
         */
        Method mMethod;
        Object mObject;

        public RxBusMethodInvokeImpl(Method method, Object o) {
            this.mMethod = method;
            this.mObject = o;
        }

        @Override
        public void accept(Object o) throws Exception {
            // Each event is passed as the single argument. Exceptions from invoke, including the
            // wrapper around an exception thrown by the subscriber method, leave accept and go to
            // the Flowable's error handling.
            if (mObject != null && mMethod != null) {
                mMethod.invoke(mObject, o);
            }
        }
    }
}
