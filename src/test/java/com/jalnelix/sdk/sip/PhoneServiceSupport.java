package com.jalnelix.sdk.sip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.model.SipInfoData;
import com.valsaza.voip.standin.StandInEngine;
import com.valsaza.voip.standin.StandInSipServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the SIP server stand-in with the demo account and a door, the phone service started as
 * the SDK starts it, and the "com.jalnelix.call.state" broadcasts the app's receiver would get.
 */
class PhoneServiceSupport {
    static final String SIP_NO = "6010001";
    static final String SIP_PASSWORD = "sip-10001";
    static final String DOOR_SIP_NO = "7002001";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * reset() runs in the field initialiser, so the server is fresh before the constructor adds
     * the account and the door.
     */
    final StandInSipServer server = StandInSipServer.reset();
    final StandInSipServer.Door door;
    /**
     * Intents in arrival order; the list is never cleared, so each test builds a new helper.
     */
    final List<Intent> callStates = new ArrayList<>();
    ServiceController<JalneLixPhoneService> controller;

    PhoneServiceSupport() {
        StandInEngine.reset();
        server.addAccount(SIP_NO, SIP_PASSWORD);
        door = server.addDoor(DOOR_SIP_NO);
        JalnelixSDKManager.initSDK(app);
        // MQTT port 9 is saved here; DoorPushBrokerTest overwrites it with its broker's port
        // before start.
        SipInfoData info = new SipInfoData(SIP_NO, SIP_PASSWORD, "127.0.0.1");
        info.setMqtt_host("127.0.0.1");
        info.setMqtt_port("9");
        SipInfoManager.getInstance().save(info);
        // Clears call info an earlier test may have left in the singleton.
        JalneLixPhoneCallInfo.getInstance().reset();
        // Records only intents with action com.jalnelix.call.state; the receiver is not
        // unregistered in this class.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callStates.add(intent);
            }
        }, new IntentFilter("com.jalnelix.call.state"));
    }

    /** Starts the service as JalneLixPhoneService.startService does and lets it register. */
    JalneLixPhoneService start() {
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start ID 1; the four loop rounds give registration time to finish before the service is
        // returned.
        controller = Robolectric.buildService(JalneLixPhoneService.class).create().startCommand(0, 1);
        loop(4);
        return controller.get();
    }

    /** Runs the engine's event loop and the main looper n times. */
    void loop(int n) {
        for (int i = 0; i < n; i++) {
            // The engine loop runs only while the service is ready, so before start or after stop
            // a round just idles the main looper, which delivers posted work and broadcasts.
            if (JalneLixPhoneService.isReady()) JalneLixPhoneService.instance().RunEventLoop();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    List<Integer> states() {
        List<Integer> list = new ArrayList<>();
        // -1 marks an intent that has no call_state extra.
        for (Intent i : callStates) list.add(i.getIntExtra("call_state", -1));
        return list;
    }

    void stop() {
        // If a test already stopped the service, it is not stopped or destroyed again; the call
        // info is reset either way.
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.stopService(app);
            controller.destroy();
        }
        JalneLixPhoneCallInfo.getInstance().reset();
    }
}
