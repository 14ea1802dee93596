package com.dalmeZo.oem.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * The first type argument of clazz's generic superclass, e.g. PublishListPresenter for
     * {@code extends BaseMVPActivity<PublishListPresenter>}; null when the superclass is raw.
     */
    public static Class getGenericsType(Class clazz) {
        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType) {
            arg = ((ParameterizedType) arg).getRawType();
        }
        return arg instanceof Class ? (Class) arg : null;
    }
}
