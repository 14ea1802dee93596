/*
 * Relays a call-state broadcast to CallActivity: nothing happens while CallActivity.isInitCall()
 * is true or when there is no call_state extra, and only the PushNewCall, PushInconnimg and
 * NewCall states start CallActivity, with the raw state forwarded.
 */
package com.dalmeZo.oem.page.sipvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaza.voip.sipenginev2.CallState;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.page.sipvideo.CallActivity;

public class CallPhoneBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (CallActivity.isInitCall()) {
            DLog.d("CallPhoneBoradcast", "正在通话当中 。。。。");
            return;
        }

        int state = intent.getIntExtra("call_state", -1);

        if (state == -1) {
            return;
        }

        CallState pushState = CallState.fromInt(state);
        if (pushState == CallState.PushNewCall || pushState == CallState.PushInconnimg || pushState == CallState.NewCall) {
            Intent pushintent = new Intent(context, CallActivity.class);
            pushintent.putExtra("call_state", state);

            if(pushState == CallState.PushInconnimg) {
                // Only PushInconnimg carries an avatar; it is read from income_avatar_url and
                // forwarded under the key avatar_url.
                String avataUrl = intent.getStringExtra("income_avatar_url");
                pushintent.putExtra("avatar_url", avataUrl);
            }

            //Intent.FLAG_ACTIVITY_CLEAR_TOP 如果这个activity已经存在于栈中则会把他之上的杀死，会导致onDestroy等一系列销毁流程的方法被调用
            pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pushintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A receiver's Context is not an Activity, so the NEW_TASK flag added above is
            // required for this start to work.
            context.startActivity(pushintent);
        }
    }
}
