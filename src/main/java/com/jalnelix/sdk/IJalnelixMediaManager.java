/*
 * Declares the call and media controls an app uses. It reads the SIP registration state, adds and
 * removes call-state listeners, and sets up the camera's GL and local preview surfaces. It also
 * binds and unbinds the video channel, hangs up, and reads the incoming call type.
 */
package com.jalnelix.sdk;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.jalnelix.sdk.contract.JalneLixPhoneContract;

public interface IJalnelixMediaManager {

    /**
     * 获取注册状态
     *
     * @return
     */
    RegisterState getRegisterState();

    /**
     * 添加通话状态回调监听
     *
     * @param listener
     */
    void addCallStateListener(JalneLixPhoneContract.InCallStateListener listener);

    /**
     * 移除通话状态回调监听
     *
     * @param listener
     */
    void removeCallStateListener(JalneLixPhoneContract.InCallStateListener listener);

    /***
     * 初始化摄像头
     */
    void initCamera(Activity activity, GLSurfaceView glSurfaceView, SurfaceView localSurface);

    /**
     * 绑定通道
     */
    void startVideoChannel(Activity mActivity);

    /**
     * Overload that binds the video channel without an Activity.
     */
    void startVideoChannel();

    /**
     * 解绑通道
     */
    void stopVideoChannel();

    /**
     * 挂断
     */
    void hangUp();

    int getIncomingType();
}
