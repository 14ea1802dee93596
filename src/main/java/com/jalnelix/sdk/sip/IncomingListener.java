package com.jalnelix.sdk.sip;

import android.content.Context;
import android.content.Intent;

import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.jalnelix.utils.DLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 *
 * manager incoming call listener event
 *
 */
public class IncomingListener implements JalneLixPhoneContract.CallStateListener {
    /**
     * Static, so this list is shared by every IncomingListener, including the fresh instances
     * SipRegisterReceiver installs on each pass. Custom listeners therefore survive those
     * replacements.
     */
    private static List<JalneLixPhoneContract.InCallStateListener> stateListeners = new CopyOnWriteArrayList<JalneLixPhoneContract.InCallStateListener>();
    @Override
    public void OnCallStateChange(Context context, long callId, Call call, CallState state) {
        // The broadcast goes out before the custom listeners run. Receivers of
        // "com.jalnelix.call.state" get call_info and also call_state as the int from IntgerValue().
        Intent it = new Intent("com.jalnelix.call.state");
        it.putExtra("call_info",callId);
        it.putExtra("call_state",state.IntgerValue());
        context.sendBroadcast(it);

        // for custom outside
        for(JalneLixPhoneContract.InCallStateListener listener : stateListeners) {
            // The loop runs over a snapshot, so a listener added or removed meanwhile (also from
            // inside this callback) leaves the others' event in place.
            listener.OnCallStateChange(context, callId, call, state);
        }
    }

    @Override
    public void OnDtmf(Call call, String mess) {
        for(JalneLixPhoneContract.InCallStateListener listener : stateListeners) {
            listener.OnDtmfMessageLListner(call, mess);
        }
    }

    @Override
    public void OnMediaStreamReady(Call call, StreamType type) {
        for(JalneLixPhoneContract.InCallStateListener listener : stateListeners) {
            listener.OnMediaStreamReady(call, type);
        }
    }

    @Override
    public void OnPushCallStateChange(Context context, CallState state) {
        Intent it = new Intent("com.jalnelix.call.state");
        it.putExtra("call_state", state.IntgerValue());
        // Only the push incoming state adds income_avatar_url. Push broadcasts never carry
        // call_info.
        if(state.IntgerValue() == CallState.PushInconnimg.IntgerValue()) {
            DLog.e("---IncomingListener---OnPushCallStateChange-----income_avatar_url:" + JalneLixPhoneService.instance().getIncomeAvaterUrl());
            it.putExtra("income_avatar_url", JalneLixPhoneService.instance().getIncomeAvaterUrl());
        }
        context.sendBroadcast(it);

        // for custom outside
        for(JalneLixPhoneContract.InCallStateListener listener : stateListeners) {
            listener.OnPushCallStateChange(context, state);
        }
    }

    /**
     * A listener that is already present is not added again, so each listener hears an event once.
     */
    public static void addCallStateListener(JalneLixPhoneContract.InCallStateListener listener) {
        if(!stateListeners.contains(listener))
            stateListeners.add(listener);
    }

    public static void removeCallStateListener(JalneLixPhoneContract.InCallStateListener listener) {
        stateListeners.remove(listener);
    }
}
