/*
 * Hosts one call screen at a time and picks the outgoing-wait, incoming-wait, outgoing-video or
 * incoming-video fragment. onCreate reads the "call_state" extra to choose the first screen and
 * registers the activity as a call-state listener. Later SIP state changes either swap to a video
 * screen or finish the activity, and a push hang-up finishes it. Each switch goes through
 * switchView, which posts the fragment replacement 300 ms later and records the applied index in
 * position. A static reference to the live instance backs isInitCall, and onDestroy unregisters
 * the listener and clears that reference.
 */
package com.dalmeZo.oem.page.sipvideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.Direction;
import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.jalnelix.sdk.sip.IncomingListener;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.page.sipvideo.fragment.IncomingVideoFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.IncomingWaitFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.OutingVideoFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.OutingWaitFragment;

/**
 * 来电接听界面
 *
 */
public class CallActivity extends FragmentActivity implements JalneLixPhoneContract.InCallStateListener {
    private static final String TAG = CallActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so other code can ask through isInitCall whether a
     * call screen is open.
     */
    private static CallActivity initCallActivity = null;
    private FragmentManager mFragmentManager = null;
    /**
     * Caller avatar URL. It is written only in the PushInconnimg branch of onCreate and read
     * statically by IncomingWaitFragment, so any other entry leaves the value from an earlier call
     * in place.
     */
    public static String sIncomeAvatar;

    /**
     * Built while the activity is created, so delayed switches run on the main thread next to the
     * fragment manager.
     */
    Handler mHandler = new Handler();

    /**
     * True from onCreate of an instance until its onDestroy.
     */
    public static boolean isInitCall() {
        return initCallActivity != null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCallActivity = this;
        //常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.dd_activity_call_fragment);
        DLog.e("hqm", "------CallActivity-------");
        mFragmentManager = getSupportFragmentManager();
        //监听电话的状态
        IncomingListener.addCallStateListener(this);
        // -1 is the default when the extra is absent, and such a launch closes at once.
        int intExtra = getIntent().getIntExtra("call_state", -1);
        if (intExtra == -1) {
           finish();
        } else {
            CallState callState = CallState.fromInt(intExtra);
            DLog.e("hqm", "------CallActivity-------CallState:"+callState.toString());

            // Push and SIP new-call states open the outgoing wait screen, except a SIP call coming
            // in, which opens the incoming one (it can answer). Any state other than these and
            // PushInconnimg leaves the container empty until a later state change.
            Call call = JalneLixPhoneCallInfo.getInstance().getCall();
            if (callState == CallState.NewCall && call != null && call.GetDirection() == Direction.Incoming) {
                switchView(FRAGMENT_INCOMING_WAIT);
            } else if (callState == CallState.PushNewCall||callState==CallState.NewCall) {
                DLog.e(TAG, "onCreate: 去电");
                switchView(FRAGMENT_OUTING_WAIT);
            } else if (callState == CallState.PushInconnimg) {
                sIncomeAvatar =
                        getIntent().getStringExtra("avatar_url");
                DLog.e(TAG, "---------avaterUrl:" + sIncomeAvatar);
                switchView(FRAGMENT_INCOMING_WAIT);
            }

        }

    }

    /**
     * replace framgnet
     *
     * @param fragment
     */
    private void replace(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_call_fragment, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    //去电等待
    static final int FRAGMENT_OUTING_WAIT = 1;
    //来电等待
    static final int FRAGMENT_INCOMING_WAIT = 2;
    //去电视频
    static final int FRAGMENT_OUTING_VIDEO = 3;
    //来电电视频
    static final int FRAGMENT_INCOMING_VIDEO = 4;

    /**
     * Index of the screen last applied, -1 before any. It changes only when the posted runnable
     * runs, not when switchView is called.
     */
    int position = -1;

    /**
     * Skips a request whose index equals the screen already applied. A pending switch is not
     * counted, so for example two calls of switchView(4) within 300 ms while position is -1 both
     * post a replacement.
     */
    void switchView(final int index) {

        //这里判断是否重复
        Log.e(TAG, "switchView: pos = " + position + ".  index=" + index);
        if (position != index) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A switch that lands after finish() has been called would only rebuild a
                    // screen that is about to close.
                    if (CallActivity.this.isFinishing()) {
                        return;
                    }
                    position = index;
                    // position is set before the switch, so an index outside 1–4 is recorded as
                    // shown even though nothing is replaced.
                    switch (index) {
                        case FRAGMENT_OUTING_WAIT:
                            replace(new OutingWaitFragment());
                            break;
                        case FRAGMENT_INCOMING_WAIT:
                            replace(new IncomingWaitFragment());
                            break;
                        case FRAGMENT_OUTING_VIDEO:
                            replace(new OutingVideoFragment());
                            break;
                        case FRAGMENT_INCOMING_VIDEO:
                            replace(new IncomingVideoFragment());
                            break;
                    }
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        DLog.e(TAG, "-----------------onDestroy()-------");
        //解除电话状态监听
        IncomingListener.removeCallStateListener(this);
        // Clears the static reference, so isInitCall returns false once this screen is gone.
        if (initCallActivity != null) {
            initCallActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Only PushHangUp acts here; every other push state is logged and ignored.
     */
    @Override
    public void OnPushCallStateChange(Context context, CallState callState) {
        DLog.e(TAG, "OnPushCallStateChange: " + callState.toString());
        //推送挂断通知 关闭吧
        if (callState == CallState.PushHangUp) {
            finish();
        }
    }


    @Override
    public void OnDtmfMessageLListner(Call call, String data) {

    }


    @Override
    public void OnCallStateChange(Context context, long clientInstance, final Call call, CallState callState) {
        DLog.e(TAG, "OnCallStateChange: " + call);
        DLog.e(TAG, "OnCallStateChange: " + callState);
        // Without a call object there is nothing to show, so the screen closes.
        if (call == null) {
            finish();
        } else {
            // Any ending state closes the screen and also tells the service to hang up, so both
            // sides end together whichever party ended the call.
            if (callState == CallState.Failed || callState == CallState.Hangup || callState == CallState.Unknown || callState == CallState.Cancel || callState == CallState.Rejected) {
                finish();
                JalneLixPhoneService.instance().hangUp();
            }

            // Connected and mid-call states lead to a video screen. Repeats such as Paused, then
            // Resumed, ask for the same index, and switchView drops them once that screen is
            // applied, so the video screen is not rebuilt.
            if (callState == CallState.Answered || callState == CallState.Resuming || callState == CallState.Resumed || callState == CallState.Paused || callState == CallState.Pausing || callState == CallState.Updated || callState == CallState.Updating) {
                // Type 1 (a door call, whose DoorCallInfo the incoming screen opens) and any call
                // coming in pick the incoming video screen. Other outgoing calls pick the outgoing one.
                if (JalneLixPhoneCallInfo.getInstance().getIncommingType() == 1 || call.GetDirection() == Direction.Incoming) {
                    switchView(FRAGMENT_INCOMING_VIDEO);
                } else if (JalneLixPhoneCallInfo.getInstance().getIncommingType() == 0) {
                    switchView(FRAGMENT_OUTING_VIDEO);
                } else {
                     switchView(FRAGMENT_OUTING_VIDEO);
                }
            }

        }
    }

    @Override
    public void OnMediaStreamReady(Call call, StreamType streamType) {

    }
}
