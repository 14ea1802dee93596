package com.jalnelix.xpush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalmeZo.oem.manager.doordusdk.DDManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.utils.ShareUtils;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.model.TopicInfo;
import com.valsaza.voip.standin.StandInEngine;
import com.valsaza.voip.standin.StandInSipServer;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStub;
import stubs.backend.LocalBroker;

/**
 * Test helper (with LocalSetupApplication): the demo user logged in as the app does it (DDManager.start: token,
 * init_user_info, rooms from the backend stand-in), the phone service the SDK starts, connected to the local moquette
 * broker with its topics subscribed, and a second MQTT client that publishes as the door cloud does.
 */
public class PushSupport {
    public static final String MOBILE = "13800138000";
    public static final String OPEN_ID = "oid-7f3a9c21";
    public static final String SIP_NO = "6010001";

    public final Application app = RuntimeEnvironment.getApplication();
    final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private final AbstractInterceptHandler watcher = new AbstractInterceptHandler() {
        @Override
        public String getID() {
            return "push-test";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            if (SIP_NO.equals(msg.getClientID())) {
                subscribed.add(msg.getTopicFilter());
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    };
    ServiceController<JalneLixPhoneService> service;

    /** Logs in and loads the rooms (room 101 becomes current), then starts the phone service until it has subscribed. */
    public void loginAndConnect() {
        login();
        StandInEngine.reset();
        StandInSipServer.reset().addAccount(SIP_NO, "sip-10001");
        broker().server().addInterceptHandler(watcher);
        DDManager.instance().getJalnelixApi().startJalneLixEngine();
        startService();
        waitFor("the subscriptions", () -> subscribed.containsAll(Arrays.asList(TopicInfo.instance().getTopics())));
    }

    /** What the app does after the login page: the SDK user (token, init_user_info) and the rooms. */
    public void login() {
        ShareUtils.put("mobile_no", MOBILE);
        ShareUtils.put("open_id", OPEN_ID);
        LoginManager.init(MOBILE, OPEN_ID);
        DDManager.instance().stop(); // no user left in the singleton by an earlier test: a fresh login
        DDManager.instance().start(MOBILE);
        waitFor("the rooms", () -> DDManager.instance().isInitSDKSuccess()
                && DDManager.instance().getCurrentRoomId() != null);
    }

    /** The system's part of JalneLixPhoneService.startService: create and start the service it asked for. */
    public void startService() {
        waitFor("the phone service start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(JalneLixPhoneService.class, started).create().startCommand(0, 1);
    }

    /** Stops the phone service; it disconnects from the broker. */
    public void stop() {
        broker().server().removeInterceptHandler(watcher);
        if (JalneLixPhoneService.isReady()) {
            JalneLixPhoneService.stopService(app);
            service.destroy();
        }
    }

    /** Logs out, so no user is left for other tests. */
    public void logout() {
        LoginManager.logout();
        DDManager.instance().stop();
    }

    /** The broker the backend stand-in hands out (init_user_info's mqtt_host/mqtt_port). */
    static LocalBroker broker() {
        return BackendStub.sharedBroker();
    }

    /** Publishes a push as the door cloud does: JSON on a topic, QoS 1. */
    public static void publish(String topic, String json) throws Exception {
        MqttClient cloud = new MqttClient("tcp://127.0.0.1:" + broker().port(), "door-cloud", new MemoryPersistence());
        cloud.connect();
        MqttMessage message = new MqttMessage(json.getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        cloud.publish(topic, message);
        cloud.disconnect();
        cloud.close();
    }

    /** Runs the main looper, the phone engine's events and the clock (the MQTT thread's delayed subscribe) until true. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            if (JalneLixPhoneService.isReady()) {
                JalneLixPhoneService.instance().RunEventLoop();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
