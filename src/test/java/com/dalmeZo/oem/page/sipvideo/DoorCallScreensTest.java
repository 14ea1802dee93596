package com.dalmeZo.oem.page.sipvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.main.home.HomeSupport;
import com.dalmeZo.oem.page.main.home.fragment.DoorVideoFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.IncomingVideoFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.IncomingWaitFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.OutingVideoFragment;
import com.dalmeZo.oem.page.sipvideo.fragment.OutingWaitFragment;
import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.SipInfoManager;
import com.valsaza.voip.standin.StandInEngine;
import com.valsaza.voip.standin.StandInSipServer;
import com.yanzhenjie.permission.Permission;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Door video calls through the call screens, as a resident of room 101 (demo account) gets them after logging in:
 * the phone service registers and subscribes to the room's push topic, a door unit pushes makeCall, the call screen
 * opens; or the resident calls a door from the Home video tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorCallScreensTest {
    private static final String DOOR_SIP_NO = "7002001";

    private Application app;
    private MainActivity main;
    private ServiceController<JalneLixPhoneService> service;
    /**
     * Every call screen the test built, kept so teardown can pause, stop and destroy it; a test
     * that destroys a screen early removes it from here first so it is not destroyed twice.
     */
    private final List<ActivityController<CallActivity>> screens = new ArrayList<>();

    @Before
    public void logInAndStartPhone() {
        app = RuntimeEnvironment.getApplication();
        // A phone service another test of this JVM left running would keep house choice from starting ours.
        if (JalneLixPhoneService.isReady()) JalneLixPhoneService.instance().onDestroy();
        main = HomeSupport.home(HomeSupport.DEMO, HomeSupport.DEMO_PASSWORD, "Lakeside Gardens");
        // Logging in and choosing the house starts the phone service as an intent; Robolectric
        // does not run started services by itself, so the service is built from that very intent.
        Screens.waitFor("the phone service start", () -> shadowOf(app).peekNextStartedService() != null);
        // startCommand passes no flags and start id 1.
        service = Robolectric.buildService(JalneLixPhoneService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The tag and the prefix are matched exactly as the service logs them.
        until("push topics subscribed", () -> ShadowLog.getLogsForTag("mqtt").stream().anyMatch(l -> l.msg.startsWith("suscribe")));
        // A short real pause after the subscription is logged and before any test publishes.
        sleep(300);
    }

    @After
    public void tearDown() {
        // Each screen still listed is taken through pause, stop and destroy before the service
        // goes down.
        for (ActivityController<CallActivity> c : screens) {
            c.pause().stop().destroy();
        }
        JalneLixPhoneService.stopService(app);
        service.destroy();
        // The call info singleton and the door's ringLoops are shared by every test in this JVM,
        // so both go back to their start values here; one test raises ringLoops to 30.
        JalneLixPhoneCallInfo.getInstance().reset();
        StandInSipServer.get().door(DOOR_SIP_NO).ringLoops = 1;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (background answers included). */
    private static void until(String what, BooleanSupplier condition) {
        // Wall-clock limit of 15 s. Each round moves the looper clock on 100 ms and then sleeps 20
        // ms of real time so background threads can post their answers, which means a 40 s looper
        // delay is reached in about 400 rounds, roughly 8 s of real time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /**
     * Turns an interrupt into a test failure, so callers need not declare it.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The door unit's cloud publishes on the room's topic. */
    private static void doorPush(String json) throws Exception {
        // Connects as a separate client on the port the SIP info gives, with in-memory
        // persistence, publishes at QoS 1 without retain and disconnects; the topic is room 101's,
        // which the resident's service has subscribed to.
        MqttClient door = new MqttClient("tcp://127.0.0.1:" + SipInfoManager.getInstance().getSipInfo().getMqtt_port(), "door-G-3001-E", new MemoryPersistence());
        door.connect();
        door.publish("app/room_id/101", json.getBytes(), 1, false);
        door.disconnect();
        door.close();
    }

    private static String makeCall(String tx) {
        // expiredAt is 40 seconds past now, in epoch seconds; the timeout test moves the looper on
        // 41 seconds, one second past it.
        return "{\"cmd\":\"makeCall\",\"transactionID\":\"" + tx + "\",\"expiredAt\":\"" + (System.currentTimeMillis() / 1000 + 40)
                + "\",\"title\":\"Call\",\"content\":\"East gate\",\"data\":{\"incomingType\":1,\"appRoomID\":\"101\","
                + "\"doorGuid\":\"G-3001-E\",\"doorName\":\"East gate\",\"doorID\":\"2001\",\"doorSipNO\":\"" + DOOR_SIP_NO + "\"}}";
    }

    /** The call screen the app started, created and shown (the main screen's permission request is passed over). */
    private CallActivity callScreen() {
        // A one-element array, so the lambda can hand the found intent out.
        Intent[] started = new Intent[1];
        Screens.waitFor("the call screen", () -> {
            // Drains the started-activity intents until a CallActivity intent turns up; any other
            // intent, such as the main screen's permission request, is consumed and dropped.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && started[0] == null; i = shadowOf(app).getNextStartedActivity()) {
                if (CallActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        // setup runs create, start, resume and visible with the very intent the app sent, so the
        // screen sees the call's extras.
        ActivityController<CallActivity> c = Robolectric.buildActivity(CallActivity.class, started[0]).setup();
        screens.add(c);
        return c.get();
    }

    private static Fragment shown(CallActivity screen) {
        // The fragment in the call container shows the call's stage (incoming or outgoing, waiting
        // or video), or null when none has been added.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container_call_fragment);
    }

    private static void showing(CallActivity screen, Class<? extends Fragment> type) {
        until(type.getSimpleName(), () -> type.isInstance(shown(screen)));
    }

    private static String texts(CallActivity screen) {
        // Joins every text on the screen with |, so a check such as East gate|Door unit calling
        // needs those two texts next to each other and in that order.
        return String.join("|", Screens.texts(screen.getWindow().getDecorView()));
    }

    /**
     * Publishes a makeCall with the given transaction id, finds the screen it opens and waits for
     * the incoming wait stage with the door name shown.
     */
    private CallActivity incomingDoorCall(String tx) throws Exception {
        doorPush(makeCall(tx));
        CallActivity screen = callScreen();
        showing(screen, IncomingWaitFragment.class);
        assertTrue(texts(screen), texts(screen).contains("East gate|Door unit calling"));
        return screen;
    }

    private static String lastOpen() {
        List<String> log = LocalSetupApplication.backend.openLog();
        // The backend's latest door-open log entry, or empty if no door has been opened yet.
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }

    /** A user's tap: earlier events (the tap debouncer's re-enable among them) have run before it. */
    private static void tap(android.app.Activity screen, int id) {
        // Without this idle, a view still disabled by an earlier tap could ignore the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /** Opens the call settings sheet, picks an item; returns the sheet's items as shown. */
    private static String pickSetting(CallActivity screen, int item) {
        tap(screen, R.id.linear_layout_call_setting);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // The first two labels are read before the click, so the returned text shows the state
        // before the pick; the next call's result shows the state after it.
        String shown = items.getAdapter().getItem(0) + "|" + items.getAdapter().getItem(1);
        // The item index serves as child index, position and id alike.
        items.performItemClick(items.getChildAt(item), item, item);
        return shown;
    }

    @Test
    public void doorPushAnsweredOpensDoorMutesSpeakerAndHangsUp() throws Exception {
        CallActivity screen = incomingDoorCall("tx-answer");
        Screens.show(screen, "door-call-incoming");
        StandInSipServer.Door door = StandInSipServer.get().door(DOOR_SIP_NO);
        // Counting the invites so far lets the one this answer sends be found by index, however
        // many earlier tests left behind.
        int invites = door.invites.size();

        tap(screen, R.id.linear_layout_accept_call);
        showing(screen, IncomingVideoFragment.class);
        // The answer's INVITE carries the room number in its X-room-id header.
        assertEquals("101", door.invites.get(invites).get("X-room-id"));
        // The answer's own SIP call states open no second call screen.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertFalse(CallActivity.class.getName().equals(i.getComponent().getClassName()));
        }

        tap(screen, R.id.linear_layout_open_door);
        until("the door opened", () -> texts(screen).contains("Door opened"));
        // Door 2001, opened by user 10001 through the app, in the backend log's wording.
        assertEquals("2001 by 10001 via app", lastOpen());
        Screens.show(screen, "door-call-opened");

        StandInEngine.Call call = StandInEngine.current().calls.get(StandInEngine.current().calls.size() - 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertFalse(call.audio.micMute);
        assertTrue(audio.isSpeakerphoneOn());
        // Item 0 toggles the microphone: the labels read before the pick show mic on and speaker
        // on, and after it the mic is muted; item 1 then turns the speaker off while its labels
        // show the mic already muted.
        assertEquals("Mute microphone|Turn loudspeaker off", pickSetting(screen, 0));
        assertTrue(call.audio.micMute);
        assertEquals("Turn microphone on|Turn loudspeaker off", pickSetting(screen, 1));
        assertFalse(audio.isSpeakerphoneOn());

        tap(screen, R.id.linear_layout_hangup);
        until("the call screen closed", screen::isFinishing);
        // The door saw end code 200 for the hang-up.
        assertEquals(200, door.lastEndCode);
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());
    }

    @Test
    public void refusalTimeoutAndHangUpPushCloseTheIncomingScreen() throws Exception {
        StandInSipServer.Door door = StandInSipServer.get().door(DOOR_SIP_NO);
        // The invite count before all three calls; refusal, timeout and cancel must each end
        // without an invite, which the last assertion checks.
        int invites = door.invites.size();

        CallActivity refused = incomingDoorCall("tx-refuse");
        tap(refused, R.id.linear_layout_refuse_call);
        assertTrue(refused.isFinishing());
        assertNull(JalneLixPhoneCallInfo.getInstance().getCallState());
        // Each finished screen is destroyed and taken out of screens at once, so teardown skips
        // it; index 0 works because only one screen is listed at a time.
        screens.remove(0).pause().stop().destroy();

        CallActivity unanswered = incomingDoorCall("tx-timeout");
        // 41 seconds of looper time, one past the push's 40-second expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(unanswered.isFinishing());
        screens.remove(0).pause().stop().destroy();

        CallActivity cancelled = incomingDoorCall("tx-cancel");
        // A hangUpCall with the same transaction id cancels that incoming call before it is
        // answered.
        doorPush("{\"cmd\":\"hangUpCall\",\"transactionID\":\"tx-cancel\",\"data\":{}}");
        until("the call screen closed", cancelled::isFinishing);
        assertEquals(invites, door.invites.size());
    }

    @Test
    public void homeVideoTabCallsDoorWaitsIsAnsweredAndHangsUp() {
        shadowOf(app).grantPermissions(Permission.Group.CAMERA);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        shadowOf(app).grantPermissions(Permission.Group.MICROPHONE);
        shadowOf(app).grantPermissions(Permission.Group.LOCATION);
        StandInSipServer.Door door = StandInSipServer.get().door(DOOR_SIP_NO);
        // Thirty ring loops keep the door ringing long enough for the outgoing wait stage to be
        // checked before it moves to video; teardown puts it back to 1.
        door.ringLoops = 30;

        tap(main, R.id.button_video);
        HomeSupport.child(main, DoorVideoFragment.class);
        RecyclerView list = main.findViewById(R.id.recycler_view_door_video);
        Screens.waitFor("the door list", () -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView has no child views until it is laid out, and the first child is clicked
        // below.
        HomeSupport.layout(list);
        Screens.show(main, "home-video-tab");
        list.getChildAt(0).performClick();

        CallActivity screen = callScreen();
        showing(screen, OutingWaitFragment.class);
        // show returns the texts it captured, and the first one must be the door name.
        assertTrue(String.join("|", Screens.show(screen, "door-call-outgoing")).startsWith("East gate"));
        showing(screen, OutingVideoFragment.class);

        tap(screen, R.id.linear_layout_hangup);
        until("the call screen closed", screen::isFinishing);
        assertEquals(200, door.lastEndCode);
    }

    @Test
    public void callStateBranches() {
        // A direct SIP call from a door with no push: the incoming wait screen, which answers it.
        StandInSipServer.Door door = StandInSipServer.get().door(DOOR_SIP_NO);
        assertTrue(door.call("6010001", Collections.<String, String>emptyMap()));
        CallActivity screen = callScreen();
        showing(screen, IncomingWaitFragment.class);
        tap(screen, R.id.linear_layout_accept_call);
        showing(screen, IncomingVideoFragment.class);

        // The door hangs up: the end state closes the screen.
        door.hangUp();
        until("the call screen closed", screen::isFinishing);
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());

        // Opened with no call state, the screen closes with nothing shown.
        ActivityController<CallActivity> empty = Robolectric.buildActivity(CallActivity.class).setup();
        screens.add(empty);
        // One second of looper time, after which the screen must have finished without adding any
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(empty.get().isFinishing());
        assertNull(shown(empty.get()));
    }
}
