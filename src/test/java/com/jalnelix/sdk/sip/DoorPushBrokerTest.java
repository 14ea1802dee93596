/*
 * Checks that a makeCall push published to a local MQTT broker ends up as exactly one call-state
 * broadcast. The test points the saved sip info's MQTT port at the broker, sets the topic list,
 * and starts the phone service through PhoneServiceSupport. It then waits for the service's client
 * to connect and for the delayed subscribe, publishes as a separate client, and idles the main
 * looper until a broadcast is recorded. tearDown stops the service before the broker.
 */
package com.jalnelix.sdk.sip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnelix.sdk.SipInfoManager;
import com.jalnelix.sdk.model.SipInfoData;
import com.jalnelix.sdk.model.TopicInfo;
import com.valsaza.voip.sipenginev2.CallState;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import stubs.backend.LocalBroker;

/** J4 as it happens: after registration the service connects to the broker, and a door's makeCall push on the user's topic reaches the incoming-call screen's broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoorPushBrokerTest {
    /**
     * Built from the account number the helper registers, which is also the client ID the test
     * waits for below.
     */
    private static final String TOPIC = "app/user/" + PhoneServiceSupport.SIP_NO;
    private PhoneServiceSupport phone;
    private LocalBroker broker;

    @After
    public void tearDown() {
        phone.stop();
        broker.stop();
    }

    @Test
    public void makeCallPushFromBrokerAnnouncesIncomingDoorCall() throws Exception {
        // The broker starts before the helper's sip info is rewritten, because its port is needed
        // at the next steps; the helper's constructor saved port 9, which is replaced here before
        // start.
        broker = LocalBroker.start();
        phone = new PhoneServiceSupport();
        // Reads back the info the helper saved and changes only the MQTT port, keeping the
        // account, password and host.
        SipInfoData info = SipInfoManager.getInstance().getSipInfo();
        info.setMqtt_port(String.valueOf(broker.port()));
        SipInfoManager.getInstance().save(info);
        // Set before start, so the service finds this topic when it subscribes.
        TopicInfo.instance().setTopics(new String[]{TOPIC});
        phone.start();

        // The service subscribes 2 s after its connection is up.
        for (int i = 0; i < 50 && !broker.server().listConnectedClients().stream().anyMatch(c -> PhoneServiceSupport.SIP_NO.equals(c.getClientID())); i++) {
            // At most 50 rounds of 100 ms, about 5 s; the loop ends early once a client with the
            // account number as its ID is connected, and it never fails by itself.
            Thread.sleep(100);
        }
        // Moves the main looper's clock 3 s ahead, so tasks posted with the 2 s delay run; the 500
        // ms sleep then leaves real time for the subscribe to reach the broker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);

        // The door client has its own client ID, because the broker would drop the service's
        // session if a second client connected under the same ID.
        MqttClient door = new MqttClient("tcp://127.0.0.1:" + broker.port(), "door-G-3001-E", new MemoryPersistence());
        door.connect();
        // QoS 1 and not retained, so only current subscribers get it; this is why the test waits
        // for the subscription first.
        door.publish(TOPIC, ("{\"cmd\":\"makeCall\",\"transactionID\":\"tx-9\",\"expiredAt\":\"1700000000\",\"data\":{\"incomingType\":1,"
                + "\"appRoomID\":\"3001\",\"doorGuid\":\"G-3001-E\",\"doorName\":\"East gate\",\"doorID\":\"2001\",\"doorSipNO\":\"7002001\"}}").getBytes(), 1, false);
        door.disconnect();
        // Polls up to 50 times, idling the main looper each round so the broadcast reaches the
        // helper's receiver.
        for (int i = 0; i < 50 && phone.callStates.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one state, the PushInconnimg value, read from each intent's call_state extra by
        // states().
        assertEquals(Collections.singletonList(CallState.PushInconnimg.IntgerValue()), phone.states());
    }
}
