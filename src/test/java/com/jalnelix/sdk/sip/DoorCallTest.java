/*
 * Each test gets a new phone service from PhoneServiceSupport in setUp, which tearDown stops
 * again, and drives door calls either by feeding MQTT pushes straight into messagearrived or
 * through the service's call methods. After each step phone.loop is run for a given count so the
 * resulting engine and SIP work completes before the assertions. The checks read the states the
 * service reported (phone.states() as integers, phone.callStates as intents), the
 * JalneLixPhoneCallInfo singleton, the SIP server's door records such as invites and end codes,
 * and the engine's calls. Call-state listeners are registered through IncomingListener's static
 * methods, so the listener test removes its own listeners in a finally block.
 */
package com.jalnelix.sdk.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceView;

import com.jalnelix.sdk.JalneLixPhoneCallInfo;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.standin.StandInEngine;
import com.valsaza.voip.standin.StandInSipServer;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J4-J13: door calls through the phone service on the engine and SIP server stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoorCallTest {
    /**
     * A makeCall push from the door: appRoomID later reaches the INVITE as X-room-id, while
     * doorGuid and transactionID make up the avatar path.
     */
    private static final String DOOR_PUSH = "{\"cmd\":\"makeCall\",\"transactionID\":\"tx-1\",\"expiredAt\":\"1700000000\","
            + "\"title\":\"Call\",\"content\":\"East gate\",\"data\":{\"incomingType\":1,\"appRoomID\":\"3001\","
            + "\"doorGuid\":\"G-3001-E\",\"doorName\":\"East gate\",\"doorID\":\"2001\",\"doorSipNO\":\"" + PhoneServiceSupport.DOOR_SIP_NO + "\"}}";

    private PhoneServiceSupport phone;
    private JalneLixPhoneService svc;

    @Before
    public void setUp() {
        phone = new PhoneServiceSupport();
        svc = phone.start();
    }

    @After
    public void tearDown() {
        phone.stop();
    }

    /**
     * The push arrives on the topic for the service's own SIP number, and one loop lets the
     * service act on it.
     */
    private void push(String json) throws Exception {
        svc.messagearrived("app/user/" + PhoneServiceSupport.SIP_NO, new MqttMessage(json.getBytes()));
        phone.loop(1);
    }

    /**
     * The most recent state the service reported; this throws if none has been reported yet.
     */
    private int lastState() {
        return phone.states().get(phone.states().size() - 1);
    }

    @Test
    public void doorPushShowsIncomingCallThenTimesOut() throws Exception {
        push(DOOR_PUSH);
        assertEquals(Collections.singletonList(CallState.PushInconnimg.IntgerValue()), phone.states());
        String avatar = phone.callStates.get(0).getStringExtra("income_avatar_url");
        // The avatar path is built from the door GUID, three numeric date segments and the
        // transaction id.
        assertTrue(avatar, avatar.matches("caller/G-3001-E/\\d{4}/\\d{2}/\\d{2}/tx-1\\.jpg"));
        assertEquals("East gate", JalneLixPhoneCallInfo.getInstance().getDoorCallInfo().getJalnelixName());

        // No SIP call within 40 s: push hang-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(CallState.PushHangUp.IntgerValue(), lastState());
        // The timeout clears the stored call state as well as reporting the hang-up.
        assertNull(JalneLixPhoneCallInfo.getInstance().getCallState());
    }

    @Test
    public void hangUpCallPushEndsWaitingCall() throws Exception {
        push(DOOR_PUSH);
        // The hang-up push names the same transaction, and it also clears the stored door call
        // info.
        push("{\"cmd\":\"hangUpCall\",\"transactionID\":\"tx-1\",\"data\":{}}");
        assertEquals(CallState.PushHangUp.IntgerValue(), lastState());
        assertNull(JalneLixPhoneCallInfo.getInstance().getDoorCallInfo());
    }

    @Test
    public void refusingDoorPushClearsCallWithoutDialling() throws Exception {
        push(DOOR_PUSH);
        // Hanging up before answering only clears the push call, and the door never receives an
        // INVITE.
        svc.hangUp();
        phone.loop(2);
        assertNull(JalneLixPhoneCallInfo.getInstance().getCallState());
        assertTrue(phone.door.invites.isEmpty());
    }

    @Test
    public void answeredDoorCallHasVideoMuteSpeakerAndHangsUp() throws Exception {
        push(DOOR_PUSH);
        // Answering a push makes the service dial the door, and the INVITE carries the pushed room
        // id.
        assertTrue(svc.answerCall());
        phone.loop(6);
        assertEquals("3001", phone.door.invites.get(0).get("X-room-id"));
        // The full reported sequence is compared as raw integer values.
        assertEquals(Arrays.asList(16, 0, 5, 6), phone.states());
        assertTrue(svc.InCalling());
        AudioManager am = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
        // Answering turns the speakerphone on, and hanging up later turns it off again.
        assertTrue(am.isSpeakerphoneOn());

        // J9: mute and earpiece.
        svc.muteMic(true);
        // Muting reaches the engine's audio for the first call.
        assertTrue(StandInEngine.current().calls.get(0).audio.micMute);
        svc.setLoudspeakerStatus(false);
        assertFalse(am.isSpeakerphoneOn());

        // J10: the video screen's views get the door's video.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initCamera binds the activity's views, and two loops let the door's frames reach the
        // renderer.
        svc.initCamera(activity, new GLSurfaceView(activity), new SurfaceView(activity));
        phone.loop(2);
        StandInEngine.Video video = StandInEngine.current().calls.get(0).videoStream;
        // The renderer is looked up from the handle the engine stored on the video stream.
        VideoRendererGui.YuvImageRenderer renderer = (VideoRendererGui.YuvImageRenderer) VideoRenderer.fromHandle(video.renderer);
        assertTrue(renderer.framesRendered > 0);
        assertEquals(320, video.width);
        // The stream's width and the received width reported by getVideoFrameInfo are checked
        // separately, and they differ.
        assertEquals(640, svc.getVideoFrameInfo().rx_video_width);

        // J7: local hang-up; the screen gets the end state.
        svc.hangUp();
        phone.loop(2);
        assertEquals(CallState.Hangup.IntgerValue(), lastState());
        // The door records a 200 end code, and the service drops the stored call.
        assertEquals(200, phone.door.lastEndCode);
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());
        assertFalse(am.isSpeakerphoneOn());
    }

    @Test
    public void videoSizeStepsUpWhileNoVideoArrives() throws Exception {
        // A rate of zero makes the door send no video, so each refresh finds no incoming bitrate.
        phone.door.kbps = 0;
        push(DOOR_PUSH);
        svc.answerCall();
        phone.loop(6);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        svc.initCamera(activity, new GLSurfaceView(activity), new SurfaceView(activity));
        phone.loop(2);
        StandInEngine.Video video = StandInEngine.current().calls.get(0).videoStream;
        assertEquals(320, video.width);

        // No incoming bitrate: each refresh tries the next size, QVGA -> CIF -> VGA.
        svc.refreshVideo(activity);
        assertEquals(352, video.width);
        svc.refreshVideo(activity);
        assertEquals(640, video.width);
    }

    @Test
    public void hangUpPushWhileDoorRingsThenDoorAnswers() throws Exception {
        // The door keeps ringing for three loops, so the answer is still pending when the hang-up
        // push arrives.
        phone.door.ringLoops = 3;
        push(DOOR_PUSH);
        svc.answerCall();
        phone.loop(2);
        assertEquals(CallState.Ringing.IntgerValue(), lastState());

        // The push ends the waiting call; the door's late answer and its media find no stored call.
        push("{\"cmd\":\"hangUpCall\",\"transactionID\":\"tx-1\",\"data\":{}}");
        phone.loop(6);
        assertEquals(CallState.PushHangUp.IntgerValue(), lastState());
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());
    }

    @Test
    public void listenerLeavingOnHangUpLeavesTheOthersTheEvent() {
        // The leaving listener removes itself while the Hangup event is being delivered, and the
        // staying one, added after it, must still receive that event.
        final List<CallState> heard = new ArrayList<>();
        JalneLixPhoneContract.InCallStateListener leaving = new Listener() {
            @Override
            public void OnCallStateChange(Context context, long id, Call call, CallState state) {
                if (state == CallState.Hangup) IncomingListener.removeCallStateListener(this);
            }
        };
        JalneLixPhoneContract.InCallStateListener staying = new Listener() {
            @Override
            public void OnCallStateChange(Context context, long id, Call call, CallState state) {
                heard.add(state);
            }
        };
        IncomingListener.addCallStateListener(leaving);
        IncomingListener.addCallStateListener(staying);
        try {
            // The call is dialled directly, with no push, and phone.door.hangUp then ends it from
            // the door side.
            svc.makeCall(phone.app, PhoneServiceSupport.DOOR_SIP_NO, "3001", "2001", "East gate");
            phone.loop(6);
            phone.door.hangUp();
            phone.loop(2);
            assertEquals(CallState.Hangup, heard.get(heard.size() - 1));
        } finally {
            // The registrations are static and would otherwise outlive this test.
            IncomingListener.removeCallStateListener(leaving);
            IncomingListener.removeCallStateListener(staying);
        }
    }

    /**
     * Empty bodies for the callbacks these tests ignore, which leaves only OnCallStateChange for
     * each subclass.
     */
    private abstract static class Listener implements JalneLixPhoneContract.InCallStateListener {
        @Override
        public void OnDtmfMessageLListner(Call call, String tone) {
        }

        @Override
        public void OnMediaStreamReady(Call call, StreamType type) {
        }

        @Override
        public void OnPushCallStateChange(Context context, CallState state) {
        }
    }

    @Test
    public void outgoingCallToDoorRingsIsAnsweredAndDoorHangsUp() {
        // makeCall returns true once the call is placed, and the engine's call has video.
        assertTrue(svc.makeCall(phone.app, PhoneServiceSupport.DOOR_SIP_NO, "3001", "2001", "East gate"));
        phone.loop(6);
        assertEquals(Arrays.asList(0, 5, 6), phone.states());
        assertTrue(StandInEngine.current().calls.get(0).video);

        phone.door.hangUp();
        phone.loop(2);
        assertEquals(CallState.Hangup.IntgerValue(), lastState());
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());
    }

    @Test
    public void callToUnknownNumberFails() {
        // The return value only reports that the call was started; the unknown number shows up
        // afterwards as a Failed state.
        assertTrue(svc.makeCall(phone.app, "7009999", "3001", "2009", "Nowhere"));
        phone.loop(3);
        assertEquals(CallState.Failed.IntgerValue(), lastState());
        assertNull(JalneLixPhoneCallInfo.getInstance().getCall());
    }

    @Test
    public void secondCallDuringCallIsBusy() {
        // A second door on the same SIP server calls in while the first call is up.
        StandInSipServer.Door other = phone.server.addDoor("7002002");
        svc.makeCall(phone.app, PhoneServiceSupport.DOOR_SIP_NO, "3001", "2001", "East gate");
        phone.loop(6);

        assertTrue(other.call(PhoneServiceSupport.SIP_NO, Collections.<String, String>emptyMap()));
        phone.loop(3);
        // The second call ends with 486 Busy Here, and the first call stays answered.
        assertEquals(486, other.lastEndCode);
        assertEquals(CallState.Answered, JalneLixPhoneCallInfo.getInstance().getCall().GetCallState());
    }

    @Test
    public void doorInviteAfterPushIsAutoAnsweredDirectInviteWaitsForScreen() throws Exception {
        push(DOOR_PUSH);
        // After a push, the door's INVITE is answered without the screen; the header carries the
        // room number.
        phone.door.call(PhoneServiceSupport.SIP_NO, Collections.singletonMap("X-room-no", "3001"));
        phone.loop(4);
        assertEquals(CallState.Answered, JalneLixPhoneCallInfo.getInstance().getCall().GetCallState());
        svc.hangUp();
        phone.loop(2);

        // Without a push the incoming call is left for the screen; hanging up declines it.
        phone.door.call(PhoneServiceSupport.SIP_NO, Collections.<String, String>emptyMap());
        phone.loop(3);
        // Without a push, the incoming call stays at NewCall for the screen to handle.
        assertEquals(CallState.NewCall.IntgerValue(), lastState());
        svc.hangUp();
        phone.loop(2);
        // Hanging up an unanswered incoming call declines it with 603 and reports Rejected.
        assertEquals(603, phone.door.lastEndCode);
        assertEquals(CallState.Rejected.IntgerValue(), lastState());

        // Or the screen answers it.
        phone.door.call(PhoneServiceSupport.SIP_NO, Collections.<String, String>emptyMap());
        phone.loop(2);
        // answerCall accepts the waiting incoming call and returns true.
        assertTrue(svc.answerCall());
        phone.loop(2);
        assertEquals(CallState.Answered.IntgerValue(), lastState());
    }
}
