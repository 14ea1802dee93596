/*
 * Broadcast receiver that drives SIP registration. It makes sure the phone service is running,
 * then registers or refreshes the stored SIP account unless a registration is already underway or
 * done. Before registering it installs the call-state and registration listeners.
 * SipRegisterListener sends it a broadcast after a 503 failure, so this is also the retry path.
 */
package com.jalnelix.sdk.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.RegisterState;
import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.model.SipInfoData;
import com.jalnelix.sdk.vo.SipProfileConfig;

/**
 * 启动服务或注册SIP账号
 */

public class SipRegisterReceiver extends BroadcastReceiver {
	/**
	 * Static switch that is read on every receive: true installs UIIncomingListener, false
	 * installs IncomingListener. Set it before the broadcast goes out.
	 */
	public static boolean isUIIncomingListener = false;

    @Override
    public void onReceive(Context context, Intent intent_broadcast) {
        // When the service is not ready, this call only starts the service. Registration needs a
        // later broadcast.
        if(!JalneLixPhoneService.isReady()) {//如果服务没准备好，就启动服务
            Log.e("SipRegisterReceiver", "如果服务没准备好，就启动服务");
            Log.e(getClass().getSimpleName(), getClass().getSimpleName() + " onReceive 启动DoorDuPhoneService");
            JalneLixPhoneService.startService(context);
        } else {
            RegisterState register_status = JalneLixPhoneService.instance().getRegisterState();
            // The states registering and success return without any action, so repeated broadcasts
            // don't start a second registration.
            if(register_status == RegisterState.registering || register_status == RegisterState.success) {
                Log.i("SipRegisterReceiver", "已经在注册中……");
            } else {
                if(SipInfoManager.getInstance().isValid()) {
                    // 保险，在次注册监听来电
					if(isUIIncomingListener) {
						JalneLixPhoneService.instance().setCallStateMainListener(new UIIncomingListener());
					} else {
						JalneLixPhoneService.instance().setCallStateMainListener(new IncomingListener());
					}

                    JalneLixPhoneService.instance().setRegisterMainListener(new SipRegisterListener());
                    if(JalneLixPhoneService.isReady()) {
                        // A profile that is already registered is only refreshed. Otherwise a new
                        // config is built from the stored SIP info.
                        if(JalneLixPhoneService.instance().ProfileIsRegistered()) {
                            JalneLixPhoneService.instance().RefreshRegistration();
                        } else {
                            SipInfoData sipInfoData = SipInfoManager.getInstance().getSipInfo();
							// RTCP feedback is turned off only when rtcp_fb is exactly "0". For
							// example, "1" or null both give setUseRtcpFb(true).
							SipProfileConfig config = new SipProfileConfig.Builder(sipInfoData.sip_no, sipInfoData.sip_password)
									.setSipServer(sipInfoData.sip_domain)
									.setUseRtcpFb(!("0".equals(sipInfoData.rtcp_fb)))
									.build();
                            JalneLixPhoneService.instance().registerSipAccount(config);
                        }
                    }
                } else {
                    Log.i("SipRegisterReceiver", "--- sipinfo 无效");
                }
            }
        }
    }
}
