/*
 * Wraps each Retrofit API call in a Flowable that invokes the real method on an IO thread. When
 * the call fails with TokenInvalidException, it fetches a new token and subscribes again, so the
 * call repeats. A successful refresh sets mIsTokenNeedRefresh, so updateMethodToken first writes
 * the new token into the repeated call's token argument. Refreshes are capped by the static
 * sRetryTokenCount. Because invoke always returns a Flowable, proxied API methods must return
 * Flowable.
 */
package com.jalnelix.sdk.core.net.proxy;

import android.text.TextUtils;

import com.jalnelix.sdk.Contants;
import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.core.TokenCheckTimer;
import com.jalnelix.sdk.core.exception.ApiException;
import com.jalnelix.sdk.core.exception.TokenInvalidException;
import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.sdk.model.TokenInfoData;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.reactivestreams.Publisher;

import retrofit2.http.Field;
import retrofit2.http.Query;

/**
 * 对RetrofitService 中的方法进行代理，处理了Token 失效 问题
 */

public class ProxyHandler implements InvocationHandler {
    private static final String TAG = "Token_Proxy";
    private Object mProxyObject;
    // token过期 重试计数
    public static int sRetryTokenCount = 0;
    private static final int REFRESH_TOKEN_VALID_TIME = 3;
    private static final String TOKEN = "token";
    /**
     * Set after a refresh stores a new token and cleared after one updateMethodToken pass, so only
     * the next invocation has its arguments rewritten.
     */
    private boolean mIsTokenNeedRefresh;

    public ProxyHandler(Object proxyObject) {
        mProxyObject = proxyObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // The constant item only triggers flatMap, which defers method.invoke until subscription.
        // So each retryWhen resubscription calls the Retrofit method again with the current args.
        return Flowable.just(TAG).flatMap(new Function<Object, Publisher<?>>() {
            @Override
            public Publisher<?> apply(@NonNull Object o) throws Exception {
                try {
                    try {
                        updateMethodToken(method, args);
                        return (Publisher<?>) method.invoke(mProxyObject, args);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        // Unwrapping the InvocationTargetException lets retryWhen see the real
                        // cause, such as TokenInvalidException.
                        return Flowable.error(e.getTargetException());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .retryWhen(new Function<Flowable<? extends Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(@NonNull Flowable<? extends Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(@NonNull Throwable throwable) throws Exception {
                                if (throwable instanceof TokenInvalidException) {
                                    return refreshTokenWhenTokenInvalid();
                                }
                                return Flowable.error(throwable);
                            }
                        });
                    }
                });
    }

    /**
     * 更新请求接口方法中的token
     * @param method 接口方法对象
     * @param args 方法参数值
     */
    private void updateMethodToken(Method method, Object[] args) {
        // args is the array the deferred invoke reuses, so writing the new token into it changes
        // what the retried call sends.
        if (mIsTokenNeedRefresh && !TextUtils.isEmpty(TokenManager.getInstance().getToken().getToken())) {
            Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
            if (parameterAnnotationsArray != null && parameterAnnotationsArray.length > 0) {
                // Parameter annotations come in parameter order, so index i addresses the matching
                // element of args.
                for (int i = 0; i < parameterAnnotationsArray.length; i++) {
                    Annotation[] annotations = parameterAnnotationsArray[i];
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof Query) {
                            String queryName = ((Query) annotation).value();
                            if (TOKEN.equals(queryName)) {
                                args[i] = TokenManager.getInstance().getToken().getToken();
                            }
                        }else if (annotation instanceof Field){
                            String fieldName = ((Field) annotation).value();
                            if (TOKEN.equals(fieldName)) {
                                args[i] = TokenManager.getInstance().getToken().getToken();
                            }
                        }
                    }
                }
            }
            // Cleared even when no parameter carries token.
            mIsTokenNeedRefresh = false;
        }
    }

    /**
     * 当token失效后，使用AppId,AppSecret重新获取新的token
     */
    private Flowable<?> refreshTokenWhenTokenInvalid() {
        // The lock covers only the count check and increment; the returned request runs later,
        // after the lock is released.
        synchronized (ProxyHandler.class) {
            if (sRetryTokenCount < REFRESH_TOKEN_VALID_TIME) {
                sRetryTokenCount += 1;
                // getApi returns the proxied API, so this token request also passes through a
                // ProxyHandler.
                return HttpManager.getApi().getAccessToken(JalnelixSDKManager.getAppId(), JalnelixSDKManager.getAppSecret(), Contants.sPackageName)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handlerNetResult())
                        .doOnNext(new Consumer<TokenInfoData>() {
                            @Override
                            public void accept(@NonNull TokenInfoData tokenData) throws Exception {
                                // The token is stored and the timer started only when expiresIn is
                                // present. A value that is not a number makes parseLong throw,
                                // which fails the refresh stream.
                                if (tokenData != null && !TextUtils.isEmpty(tokenData.getExpiresIn())) {
                                    mIsTokenNeedRefresh = true;
                                    //存储最新的token
                                    TokenManager.getInstance().saveToken(tokenData);
                                    TokenCheckTimer.getInstance().start(Long.parseLong(tokenData.getExpiresIn()));
                                    DLog.d(TAG, tokenData.toString());
                                }
                            }
                        });
            } else {
                // This error passes out of retryWhen and ends the original call.
                return Flowable.error(new ApiException("服务器异常！", 1000));
            }
        }
    }

}
