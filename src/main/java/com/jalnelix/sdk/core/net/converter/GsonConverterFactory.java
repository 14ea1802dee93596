/*
 * Retrofit converter factory that turns every response body into the requested type through
 * GsonResponseBodyConverter, sharing one Gson. It leaves request-body conversion to
 * Converter.Factory's default, which returns null, so Retrofit handles request bodies with another
 * factory.
 */
package com.jalnelix.sdk.core.net.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 解析 DDHttpResponse 的转换工厂：code 为 40426 时抛出 TokenInvalidException，
 * 使 ProxyHandler 刷新 token 后重试
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Rejects a null Gson when the factory is created, before any request runs.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
