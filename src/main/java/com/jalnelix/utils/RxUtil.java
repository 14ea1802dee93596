/*
 * Rx helpers for SDK requests. rxSchedulerHelper runs the work on the io scheduler and delivers
 * results on the Android main thread, and handlerNetResult turns each DDHttpResponse into its data
 * or an error. GsonResponseBodyConverter calls the same isSuccess, so a failure response arrives
 * here with its data already removed.
 */
package com.jalnelix.utils;

import com.jalnelix.sdk.core.exception.ApiException;
import com.jalnelix.sdk.core.exception.ExceptionHandler;
import com.jalnelix.sdk.core.exception.FormatException;
import com.jalnelix.sdk.model.DDHttpResponse;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * SDK 请求的线程切换与返回结果处理
 */
public class RxUtil {

    /**
     * 服务器成功码
     */
    public static final String SUCCESS_CODE = "0";
    public static final String SUCCESS_CODE_HTTP = "200";

    /**
     * Either "0" or "200" counts as success; null or any other code is failure.
     */
    public static boolean isSuccess(String code) {
        return SUCCESS_CODE.equals(code) || SUCCESS_CODE_HTTP.equals(code);
    }

    /**
     * io 线程请求，主线程回调
     */
    public static <T> FlowableTransformer<DDHttpResponse<T>, DDHttpResponse<T>> rxSchedulerHelper() {
        return new FlowableTransformer<DDHttpResponse<T>, DDHttpResponse<T>>() {
            @Override
            public Publisher<DDHttpResponse<T>> apply(Flowable<DDHttpResponse<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 成功时发出 data，失败时以 ApiException(message, code) 结束
     */
    public static <T> FlowableTransformer<DDHttpResponse<T>, T> handlerNetResult() {
        return new FlowableTransformer<DDHttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<DDHttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<DDHttpResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(DDHttpResponse<T> response) {
                        if (isSuccess(response.getCode())) {
                            if (response.getData() == null) {
                                // A success code with no data still fails with a FormatException,
                                // so an endpoint whose success body carries no data ends in
                                // onError.
                                return Flowable.error(new FormatException(ExceptionHandler.ERROR.NULL, "数据为空"));
                            }
                            return Flowable.just(response.getData());
                        }
                        // The code must be numeric text here: {"code":"1001","message":"x"}
                        // becomes ApiException("x", 1001).
                        return Flowable.error(new ApiException(response.getMessage(), Integer.parseInt(response.getCode())));
                    }
                });
            }
        };
    }
}
