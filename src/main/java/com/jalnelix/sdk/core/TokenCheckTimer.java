/*
 * Runs one background RxJava interval that checks the current token through TokenManager on each
 * tick, and asks JalnelixAPIManager for a new access token when the check fails. start first
 * cancels any running timer via stop, then subscribes. onSubscribe stores the new Disposable in a
 * static field, so stop disposes the subscription that start created most recently. Both the ticks
 * and their work run on the io scheduler.
 */
package com.jalnelix.sdk.core;

import com.jalnelix.sdk.TokenManager;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.utils.DLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Token 合法性检查定时器
 */
public class TokenCheckTimer {

    private static final String TAG = TokenCheckTimer.class.getSimpleName();
    private static TokenCheckTimer sTokenCheckTimer;
    private static Disposable mDisposable;

    private TokenCheckTimer() {
    }

    public static TokenCheckTimer getInstance() {
        if (sTokenCheckTimer == null) {
            synchronized (TokenCheckTimer.class) {
                sTokenCheckTimer = new TokenCheckTimer();
            }
        }
        return sTokenCheckTimer;
    }

    // 启动定时器
    public void start(final long expireSeconds) {
        stop();

        DLog.d(TAG, "====token 检查定时器启动======");

        // The period is two seconds shorter than the expiry, so each check lands before the token
        // lapses. For expireSeconds 60, the first tick comes after 58 seconds and every later tick
        // 58 seconds after the previous one.
        long time = expireSeconds - 2;
        Observable.interval(time, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // With no token yet there is nothing to refresh, so the tick is skipped
                        // and the interval keeps running.
                        if (TokenManager.getInstance().getToken() == null) {
                            return;
                        }

                        if (!TokenManager.getInstance().isTokenValid()) {
                            // 刷新Token
                            JalnelixAPIManager jalnelixAPIManager = (JalnelixAPIManager) JalnelixSDKManager.getJalnelixAPIManager();
                            // The refreshed token value is not used in this callback; only a
                            // failure is logged, with its code.
                            jalnelixAPIManager.getAccessToke(new JalnelixAPICallBack<String>() {

                                @Override
                                public void onResponse(String accessToken) {

                                }

                                @Override
                                public void onFailure(CustomerThrowable e) {
                                    DLog.e(TAG, "refreshAccessToke error. code:" + e.getCode());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error terminates the interval, so no further checks run until start
                        // is called again.
                        DLog.e(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 停止定时器
    public void stop() {
        // The isDisposed check keeps a repeated stop call from disposing twice or logging the
        // cancel message again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();

            DLog.d(TAG, "====token 检查定时器取消======");
        }
    }

}
