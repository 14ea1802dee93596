package com.jalnelix.sdk.contract;

import android.content.Context;

import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.SipProfile;

/**
 * Listeners of the phone service. The main listeners are re-created by class name, so their
 * classes need a public no-arg constructor.
 */
public interface JalneLixPhoneContract {

    /**
     * Main call listener of the service.
     */
    interface CallStateListener {
        void OnCallStateChange(Context context, long call_id, Call call, CallState state);

        void OnDtmf(Call call, String tone);

        void OnMediaStreamReady(Call call, StreamType type);

        // Calls announced or ended by push (PushNewCall, PushHangUp, PushInconnimg).
        void OnPushCallStateChange(Context context, CallState state);
    }

    /**
     * Call listener of a call screen.
     */
    interface InCallStateListener {
        void OnCallStateChange(Context context, long call_id, Call call, CallState state);

        void OnDtmfMessageLListner(Call call, String tone);

        void OnMediaStreamReady(Call call, StreamType type);

        void OnPushCallStateChange(Context context, CallState state);
    }

    interface RegistrationListener {
        void OnRegistrationProgress(SipProfile profile);

        void OnRegistrationSuccess(SipProfile profile);

        void OnRegistrationCleared(SipProfile profile);

        void OnRegistrationFailed(SipProfile profile, int status_code, String reason_phrase);
    }

    /**
     * Main registration listener of the service.
     */
    interface RetryRegistrationListener {
        void OnRegistrationSuccess(Context context, SipProfile profile);

        void OnRegistrationProgress(Context context, SipProfile profile);

        void OnRegistrationFailed(Context context, SipProfile profile, int status_code, String reason_phrase);

        void OnRegistrationCleared(Context context, SipProfile profile);
    }
}
