/*
 * Handles SIP call-state events for a UI-driven app. A new or ringing SIP call is hung up while
 * the device's own telephony is off-hook or ringing. Otherwise a new incoming call gets a CallInfo
 * built from its caller id and X-room-no header. SipRegisterReceiver installs this listener when
 * its isUIIncomingListener flag is set. The DTMF, media-ready and push callbacks are empty here.
 */
package com.jalnelix.sdk.sip;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.jalnelix.sdk.model.CallInfo;
import com.jalnelix.sdk.model.SipUtils;
import com.jalnelix.sdk.vo.DeviceType;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * for ui interactions
 * Manager incoming call listener event
 *
 */
public class UIIncomingListener implements JalneLixPhoneContract.CallStateListener {

    /**
     * Static list shared by every instance. It is a plain ArrayList, so adds and removes are not
     * synchronized.
     */
    private static List<CallListener> callListeners = new ArrayList<>();

    public interface CallListener {
        void OnMediaStreamReady(Call call, StreamType type);
        void OnDtmf(Call call, String mess);
        void OnCallStateChange(Context context, Call call, CallState state);
    }

    @Override
    public void OnCallStateChange(final Context context, long callId, Call call, final CallState state) {
        // The direction is read first because it selects the incoming branch below.
        final com.valsaza.voip.sipenginev2.Direction dire = call.GetDirection();
        Log.e("IncomingListener","OnCallStateChange="+state);

        // The busy-phone check runs before the incoming branch, so a new incoming call during a
        // system call is hung up and no CallInfo is built for it.
        boolean inPhoneCall = (CallState.NewCall == state || CallState.Ringing == state) &&
                UIIncomingListener.isHasInOutPhone(context);
        //系统电话正在通话或响铃时，挂断新的呼叫
        if(inPhoneCall) {
            JalneLixPhoneService.instance().hangUp();
        } else if(CallState.NewCall == state && dire == com.valsaza.voip.sipenginev2.Direction.Incoming) {
			//设置来电的设备类型
			DeviceType otherDeviceTypeType = SipUtils.getDeviceTypeByCallId(call.GetCallerId());
			CallInfo callInfo = new CallInfo(); //呼叫参数
			callInfo.setMqttCall(false); //是否是mqtt推送的呼叫
			callInfo.setDirection(com.valsaza.voip.sipenginev2.Direction.Incoming); //设置来电呼叫
			callInfo.setOtherDeviceType(otherDeviceTypeType); //对方的设备类型
			callInfo.setSelfDeviceType(DeviceType.ANDROID_TERMINAL);

			String caller_id = call.GetExtensionHeaderMap().get("X-room-no");
			callInfo.setVideo(true);
			// A room number with a leading "a" marks an audio-only call, and the prefix is removed
			// for display. For example, "a1203" gives video false and displays "1203", while
			// "1203" keeps video true.
			if(caller_id != null && caller_id.startsWith("a")) {
				callInfo.setVideo(false);
				caller_id = caller_id.substring(1, caller_id.length());
			}
			//设置来电号码
			callInfo.setCallDisplayName(caller_id);
        }
    }

    /**
     * 判断是否有外拨电话或来电
     */
    public static boolean isHasInOutPhone(Context context){

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns true for OFFHOOK or RINGING, and false for IDLE or any other value.
        int callState = tm.getCallState();
        boolean inCall = false;
        switch (callState) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i("phone_statuc","phone state="+callState);
                inCall = true;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i("phone_statuc","phone state="+callState);
                inCall = true;
                break;
            default:
                Log.i("phone_statuc","phone state="+callState);
                inCall=false;
                break;
        }
        return inCall;
    }

    @Override
    public void OnDtmf(Call call, String mess) {

    }

    @Override
    public void OnMediaStreamReady(Call call, StreamType type) {

    }

    @Override
    public void OnPushCallStateChange(Context context, CallState state) {

    }

    public static void addCallListener(CallListener listener) {
        // Does not check for duplicates, so adding a listener twice stores it twice.
        // removeCallListener removes only one copy per call.
        callListeners.add(listener);
    }

    public static void removeCallListener(CallListener listener) {
        if(callListeners.contains(listener)) {
            callListeners.remove(listener);
        }
    }
}
