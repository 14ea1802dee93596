/*
 * Registration callback that SipRegisterReceiver installs as the main registration listener. Only
 * a failure does anything, and only a 503 starts a retry.
 */
package com.jalnelix.sdk.sip;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valsaza.voip.sipenginev2.SipProfile;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.RegisterState;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;

public class SipRegisterListener implements JalneLixPhoneContract.RetryRegistrationListener {
    @Override
    public void OnRegistrationSuccess(Context context, SipProfile profile) {

    }

    @Override
    public void OnRegistrationProgress(Context context, SipProfile profile) {

    }

    @Override
    public void OnRegistrationFailed(Context context, SipProfile profile, int errno, String errstr) {
        Log.e("SipRegisterListener","注册失败,code="+errno+",reason="+errstr);
        // On 503 it resets the transport and sets the state to none, so the receiver's "already
        // registering or registered" guard lets the retry through. It then sends an explicit
        // broadcast back to SipRegisterReceiver. Other error codes are only logged.
        if(503 == errno) {
            Log.e("SipRegisterListener","重置端口");
            JalneLixPhoneService.instance().ResetTransport();
            JalneLixPhoneService.instance().setRegisterState(RegisterState.none);
            Intent it = new Intent(context, SipRegisterReceiver.class);
            context.sendBroadcast(it);
        }
    }

    @Override
    public void OnRegistrationCleared(Context context, SipProfile profile) {

    }
}
