/*
 * RxJava transformers for OEM network calls. One moves the work to the io scheduler and delivery
 * to the Android main thread; the other unwraps an OEMHttpResponse into its data or ends the
 * stream with an error. emptyConsumer supplies a no-op item handler.
 */
package com.dalmeZo.oem.utils;

import com.dalmeZo.oem.manager.net.OEMHttpResponse;
import com.jalnelix.sdk.core.exception.ApiException;
import com.jalnelix.sdk.core.exception.ExceptionHandler;
import com.jalnelix.sdk.core.exception.FormatException;
import com.jalnelix.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * OEM 接口的线程切换与返回结果处理
 */
public class RxUtil {

    /**
     * io 线程请求，主线程回调。Callers apply it both before and after handlerNetResult and name
     * either the response or the data type, so the transformer is returned raw.
     */
    public static <T> FlowableTransformer rxSchedulerHelper() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn runs the upstream request on the io pool; observeOn delivers items,
                // errors and completion on the main thread to everything after it.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 成功时发出 data；失败时以 ApiException(message, code) 结束，code 为服务器的错误码
     */
    public static <T> FlowableTransformer<OEMHttpResponse<T>, T> handlerNetResult() {
        return new FlowableTransformer<OEMHttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<OEMHttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<OEMHttpResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(OEMHttpResponse<T> response) {
                        // A successful response without data becomes a FormatException, because
                        // Flowable.just does not accept null.
                        if (response.isSuccessful()) {
                            if (response.data == null) {
                                return Flowable.error(new FormatException(ExceptionHandler.ERROR.NULL, "数据为空"));
                            }
                            return Flowable.just(response.data);
                        }
                        // A failed response ends the stream with the server's message and its
                        // code, given to Utils.asInt with -1 as the default.
                        return Flowable.error(new ApiException(response.message, Utils.asInt(response.code, -1)));
                    }
                });
            }
        };
    }

    public static <T> Consumer<T> emptyConsumer() {
        // Ignores every item, for subscribe calls that only need the side effects or the error
        // handler.
        return new Consumer<T>() {
            @Override
            public void accept(T t) {
            }
        };
    }
}
