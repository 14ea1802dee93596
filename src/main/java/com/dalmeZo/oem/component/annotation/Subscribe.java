/*
 * Marks a one-parameter method as an RxBus subscriber. Runtime retention lets reflection read it,
 * and each value names the lifecycle event that ends the subscription, DESTROY by default.
 */
package com.dalmeZo.oem.component.annotation;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来订阅事件的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    ActivityEvent unbindActivity() default ActivityEvent.DESTROY;

    FragmentEvent unbindFragment() default FragmentEvent.DESTROY;

}
