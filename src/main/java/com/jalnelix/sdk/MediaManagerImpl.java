/*
 * Implements IJalnelixMediaManager by forwarding each method unchanged. Registration, camera,
 * video-channel and hang-up calls go to JalneLixPhoneService.instance(). Listener calls go to
 * IncomingListener's static methods, and the incoming type is read from JalneLixPhoneCallInfo.
 * Nothing is checked or transformed on the way, so results and exceptions come straight from those
 * targets.
 */
package com.jalnelix.sdk;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.jalnelix.sdk.sip.IncomingListener;

/**
 * Stateless facade: every call goes to the JalneLixPhoneService instance, IncomingListener or the
 * JalneLixPhoneCallInfo singleton, so separate instances share the same state.
 */
public class MediaManagerImpl implements IJalnelixMediaManager {

    @Override
    public RegisterState getRegisterState() {
        return JalneLixPhoneService.instance().getRegisterState();
    }

    @Override
    public void addCallStateListener(JalneLixPhoneContract.InCallStateListener listener) {
        // The listener is registered through a static method, so it stays registered regardless of
        // which MediaManagerImpl added it.
        IncomingListener.addCallStateListener(listener);
    }

    @Override
    public void removeCallStateListener(JalneLixPhoneContract.InCallStateListener listener) {
        IncomingListener.removeCallStateListener(listener);
    }

    @Override
    public void initCamera(Activity activity, GLSurfaceView glSurfaceView, SurfaceView localSurface) {
        JalneLixPhoneService.instance().initCamera(activity, glSurfaceView, localSurface);
    }

    @Override
    public void startVideoChannel(Activity mActivity) {
        JalneLixPhoneService.instance().startVideoChannel(mActivity);
    }

    @Override
    public void startVideoChannel() {
        JalneLixPhoneService.instance().startVideoChannel();
    }

    @Override
    public void stopVideoChannel() {
        JalneLixPhoneService.instance().stopVideoChannel();
    }

    @Override
    public void hangUp() {
        JalneLixPhoneService.instance().hangUp();
    }

    @Override
    public int getIncomingType() {
        // Returns -1 when no incoming type has been set or after JalneLixPhoneCallInfo.reset.
        return JalneLixPhoneCallInfo.getInstance().getIncommingType();
    }
}
