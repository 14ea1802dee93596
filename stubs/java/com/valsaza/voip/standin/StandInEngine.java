// Stand-in for the native SIP/media engine library behind the JNI wrappers com.valsaza.voip.*Impl
// (that library can't be had). A small Java engine: a handle table of engines, profiles, calls and
// their streams; registrations and calls go to StandInSipServer (the SIP server and door stations);
// every event is queued and delivered to the observers by RunEventLoop on the thread that runs it.
// The natives are bound to it by the Robolectric shadows in this package (see EngineShadows).
package com.valsaza.voip.standin;

import com.valsaza.voip.mediaengine.MediaDirection;
import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.mediaengine.VideoStreamObserver;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.CallStateEventListener;
import com.valsaza.voip.sipenginev2.Config;
import com.valsaza.voip.sipenginev2.LogLevel;
import com.valsaza.voip.sipenginev2.RegistrationEventListener;
import com.valsaza.voip.sipenginev2.SipProfile;
import com.valsaza.voip.sipenginev2.SipTransportType;
import com.valsaza.voip.sipenginev2.impl.SipProfileImpl;

import org.webrtc.VideoRenderer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a process-wide table that maps handles to engines, profiles, calls and streams. Handles
 * count up from 1 and are never reused, and reset empties the table without restarting the count.
 * No socket is opened: registrations and INVITEs go to StandInSipServer in the same JVM. Each
 * state change is queued on its Engine and reaches the observers only when RunEventLoop runs, so a
 * test has to drive that loop to see any callback.
 */
public final class StandInEngine {

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;
    private static Engine last;

    static synchronized long put(Object o) {
        long h = nextHandle++;
        handles.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T get(long h) {
        return (T) handles.get(h);
    }

    /** The engine created last (the one the phone service runs). */
    public static synchronized Engine current() {
        return last;
    }

    public static synchronized void reset() {
        handles.clear();
        last = null;
    }

    static synchronized Engine create() {
        last = new Engine();
        last.handle = put(last);
        return last;
    }

    static final int INCOMING = 0, OUTGOING = 1;

    public static final class Engine {
        long handle;
        // Saved configuration (Config.Save); GetDefaultConfig hands out a copy of it.
        int udp_port = 5060, tcp_port = 5060, tls_port = 5061, stun_server_port, turn_server_port;
        int rtp_port_start = 30000, rtp_port_end = 65535, rtp_packet_timeout_ms;
        boolean log_on = true, use_turn_for_callee;
        LogLevel log_level = LogLevel.Info;
        String user_agent = "", stun_server = "", turn_server = "", turn_username = "", turn_password = "";
        String audio_codecs = "", video_codecs = "";
        public final List<String> dnsServers = new ArrayList<>();
        public boolean initialized, terminated, reachable = true;
        public int boundUdpPort, transportResets, maxConcurrentCalls = 1;
        CallStateEventListener callObserver;
        RegistrationEventListener registrationObserver;
        final Map<String, String> nextHeaders = new LinkedHashMap<>();
        final Map<String, Profile> profiles = new LinkedHashMap<>();
        public final List<Call> calls = new ArrayList<>();
        private final ArrayDeque<Runnable> events = new ArrayDeque<>();
        // Voice engine settings: AEC (on, mode), AGC (on, mode), NS (on, level), loudspeaker.
        public int aecOn, aecMode, agcOn, agcMode, nsOn, nsLevel, speakerVolume = 255, micVolume = 255;
        public boolean loudspeaker;
        private int nextCallId = 1;

        void post(Runnable r) {
            events.add(r);
        }

        /** Delivers the events queued so far; events they queue wait for the next run. */
        void runEventLoop() {
            // Stops after the n events that were queued on entry. It then pushes one video frame
            // to each call that flowVideo accepts.
            for (int n = events.size(); n > 0 && !events.isEmpty(); n--) {
                events.poll().run();
            }
            for (Call c : new ArrayList<>(calls)) {
                c.flowVideo();
            }
        }

        public int pendingEvents() {
            return events.size();
        }

        Config config(long ptr) {
            Config c = new Config(ptr);
            c.udp_port = udp_port; c.tcp_port = tcp_port; c.tls_port = tls_port;
            c.log_on = log_on; c.log_level = log_level; c.user_agent = user_agent;
            c.stun_server = stun_server; c.stun_server_port = stun_server_port;
            c.turn_server = turn_server; c.turn_server_port = turn_server_port;
            c.turn_username = turn_username; c.turn_password = turn_password;
            c.use_turn_for_callee = use_turn_for_callee; c.rtp_port_start = rtp_port_start;
            c.rtp_port_end = rtp_port_end; c.rtp_packet_timeout_ms = rtp_packet_timeout_ms;
            c.audio_codecs = audio_codecs; c.video_codecs = video_codecs;
            return c;
        }

        void save(Config c) {
            udp_port = c.udp_port; tcp_port = c.tcp_port; tls_port = c.tls_port;
            log_on = c.log_on; log_level = c.log_level; user_agent = c.user_agent;
            stun_server = c.stun_server; stun_server_port = c.stun_server_port;
            turn_server = c.turn_server; turn_server_port = c.turn_server_port;
            turn_username = c.turn_username; turn_password = c.turn_password;
            use_turn_for_callee = c.use_turn_for_callee; rtp_port_start = c.rtp_port_start;
            rtp_port_end = c.rtp_port_end; rtp_packet_timeout_ms = c.rtp_packet_timeout_ms;
            audio_codecs = c.audio_codecs; video_codecs = c.video_codecs;
        }

        public Config savedConfig() {
            return config(0);
        }

        void initialize() {
            initialized = true;
            // Port 0 means any free port.
            boundUdpPort = udp_port != 0 ? udp_port : 40000 + (int) (handle % 20000);
        }

        void terminate() {
            for (Call c : new ArrayList<>(calls)) {
                c.end(CallState.Hangup, 0, "terminated", false);
            }
            calls.clear();
            for (Profile p : profiles.values()) {
                if (p.registered) StandInSipServer.get().unbind(p);
                p.registered = false;
            }
            events.clear();
            callObserver = null;
            registrationObserver = null;
            terminated = true;
        }

        // ---------------------------------------------------------------- profiles

        Profile createProfile(String name) {
            Profile p = new Profile();
            p.engine = this;
            p.profile_name = name;
            p.handle = put(p);
            profiles.put(name, p);
            return p;
        }

        public Profile profile(String name) {
            return profiles.get(name);
        }

        boolean deleteProfile(Profile p) {
            if (p == null || profiles.remove(p.profile_name) == null) return false;
            if (p.registered) StandInSipServer.get().unbind(p);
            p.registered = false;
            return true;
        }

        // ---------------------------------------------------------------- registration

        void register(final Profile p) {
            post(() -> {
                if (registrationObserver != null) registrationObserver.OnRegistrationProgress(p.wrap());
                // An unreachable network yields 408 without the server being asked. Progress and
                // the result are queued as two separate events, so a registration needs two
                // RunEventLoop runs to complete.
                final int code = reachable ? StandInSipServer.get().register(p) : 408;
                post(() -> {
                    if (code == 200) {
                        p.registered = true;
                        if (registrationObserver != null) registrationObserver.OnRegistrationSuccess(p.wrap());
                    } else {
                        p.registered = false;
                        if (registrationObserver != null)
                            registrationObserver.OnRegistrationFailed(p.wrap(), code, StandInSipServer.reason(code));
                    }
                });
            });
        }

        void deregister(final Profile p) {
            post(() -> {
                StandInSipServer.get().unbind(p);
                p.registered = false;
                if (registrationObserver != null) registrationObserver.OnRegistrationCleared(p.wrap());
            });
        }

        void setNetworkReachable(boolean r) {
            boolean was = reachable;
            reachable = r;
            if (!r) {
                return;
            }
            if (!was) {
                // Back on the network: registered profiles register again.
                for (Profile p : profiles.values()) {
                    if (p.registered) register(p);
                }
            }
        }

        void resetTransport() {
            transportResets++;
        }

        // ---------------------------------------------------------------- calls

        /** Outgoing INVITE from profile p. Returns null when no call is created. */
        Call makeCall(Profile p, String realcaller, String dial, boolean video, boolean data) {
            // null is returned when the profile or the number is missing, or when live calls
            // already reach maxConcurrentCalls, which defaults to 1. An unregistered profile still
            // gets a call, which then fails with 401.
            if (p == null || dial == null || dial.isEmpty() || liveCalls() >= maxConcurrentCalls) return null;
            Call c = newCall(p, OUTGOING, dial, video, data);
            c.deviceType = realcaller;
            c.headers.putAll(nextHeaders);
            calls.add(c);
            c.post(CallState.NewCall);
            if (!p.registered) {
                c.end(CallState.Failed, 401, "Unauthorized", true);
            } else {
                StandInSipServer.get().invite(c, realcaller);
            }
            return c;
        }

        /** An INVITE arriving for profile p from a remote party. */
        Call incoming(Profile p, String from, String deviceType, Map<String, String> headers, boolean video) {
            Call c = newCall(p, INCOMING, from, video, false);
            c.deviceType = deviceType;
            c.headers.putAll(headers);
            calls.add(c);
            c.post(CallState.NewCall);
            return c;
        }

        private Call newCall(Profile p, int direction, String remote, boolean video, boolean data) {
            Call c = new Call();
            c.engine = this;
            c.profile = p;
            c.direction = direction;
            c.remote = remote;
            c.video = video;
            c.data = data;
            c.uniqueId = "call-" + handle + "-" + (nextCallId++) + "@" + p.domain;
            c.handle = put(c);
            c.audio = new Audio();
            c.audio.handle = put(c.audio);
            c.videoStream = new Video();
            c.videoStream.handle = put(c.videoStream);
            // The media handle maps to the Call itself, so MediaStreamImpl's getters reach this
            // call's audio and video streams through it.
            c.mediaHandle = put(c);
            return c;
        }

        int liveCalls() {
            int n = 0;
            for (Call c : calls) if (!c.ending) n++;
            return n;
        }
    }

    public static final class Profile {
        long handle;
        Engine engine;
        public String profile_name = "", username = "", displayname = "", auth_name = "", password = "";
        public String domain = "", proxy = "", realm = "", apns_token = "";
        public boolean keepalive = true, webrtc_mode = true, rtcp_fb = true, send_register = true;
        public boolean contact_add_apns_token;
        public int register_expire = 1800;
        public SipTransportType trans_type = SipTransportType.TCP;
        public boolean registered;

        SipProfile wrap() {
            return new SipProfileImpl(handle);
        }

        void load(SipProfile p) {
            p.profile_name = profile_name; p.username = username; p.displayname = displayname;
            p.auth_name = auth_name; p.password = password; p.domain = domain; p.proxy = proxy;
            p.realm = realm; p.keepalive = keepalive; p.register_expire = register_expire;
            p.trans_type = trans_type; p.webrtc_mode = webrtc_mode; p.rtcp_fb = rtcp_fb;
            p.send_register = send_register; p.contact_add_apns_token = contact_add_apns_token;
            p.apns_token = apns_token;
        }

        void save(SipProfile p) {
            profile_name = p.profile_name; username = p.username; displayname = p.displayname;
            auth_name = p.auth_name; password = p.password; domain = p.domain; proxy = p.proxy;
            realm = p.realm; keepalive = p.keepalive; register_expire = p.register_expire;
            trans_type = p.trans_type; webrtc_mode = p.webrtc_mode; rtcp_fb = p.rtcp_fb;
            send_register = p.send_register; contact_add_apns_token = p.contact_add_apns_token;
            apns_token = p.apns_token;
        }
    }

    public static final class Call {
        long handle, mediaHandle;
        Engine engine;
        public Profile profile;
        public int direction;
        public String remote, uniqueId, deviceType = "";
        public boolean video, data, answered, ending;
        public int state = -1, errorCode;
        public String errorReason = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final StringBuilder dtmfSent = new StringBuilder();
        public Audio audio;
        public Video videoStream;
        // The other end: a door station or another engine's call.
        StandInSipServer.Door door;
        Call peer;

        /** Queues a state change; it takes effect when RunEventLoop delivers it. */
        void post(final CallState s) {
            engine.post(() -> deliver(s));
        }

        void deliver(CallState s) {
            state = s.IntgerValue();
            if (s == CallState.Answered) answered = true;
            boolean terminal = s == CallState.Hangup || s == CallState.Cancel || s == CallState.Failed
                    || s == CallState.Rejected;
            if (terminal) engine.calls.remove(this);
            if (engine.callObserver != null) engine.callObserver.OnCallStateChange(handle, state);
            if (s == CallState.Answered) {
                engine.post(() -> mediaReady(StreamType.AudioStream));
                if (video) engine.post(() -> mediaReady(StreamType.VideoStream));
            }
        }

        private void mediaReady(StreamType t) {
            if (!ending && engine.callObserver != null) engine.callObserver.OnMediaStreamReady(handle, t.IntgerValue());
        }

        /** Ends the call with state s; tellPeer passes the end on to the other side. */
        void end(CallState s, int code, String reason, boolean tellPeer) {
            if (ending) return;
            ending = true;
            errorCode = code;
            errorReason = reason;
            post(s);
            if (tellPeer) {
                if (door != null) door.ended(this, code);
                if (peer != null) peer.end(peer.answered ? CallState.Hangup : CallState.Cancel, code, reason, false);
            }
        }

        void remoteAnswered() {
            if (ending) return;
            post(CallState.Answered);
        }

        void accept(boolean withVideo, boolean withData) {
            if (ending || direction != INCOMING || answered) return;
            video = video && withVideo;
            data = withData;
            post(CallState.Answered);
            if (peer != null) peer.remoteAnswered();
            if (door != null) door.answeredBy(this);
        }

        void reject(int code, String reason) {
            if (ending) return;
            end(direction == INCOMING ? CallState.Rejected : CallState.Cancel, code, reason, true);
        }

        int hangup() {
            if (ending) return -1;
            end(answered ? CallState.Hangup : (direction == OUTGOING ? CallState.Cancel : CallState.Rejected),
                    answered ? 200 : 487, answered ? "BYE" : "Request Terminated", true);
            return 0;
        }

        int update(boolean withVideo) {
            if (ending || !answered) return -1;
            post(CallState.Updating);
            video = withVideo;
            post(CallState.Updated);
            return 0;
        }

        int hold(boolean hold) {
            if (ending || !answered) return -1;
            post(hold ? CallState.Pausing : CallState.Resuming);
            post(hold ? CallState.Paused : CallState.Resumed);
            return 0;
        }

        int sendDtmf(String digits) {
            if (ending || !answered) return -1;
            dtmfSent.append(digits);
            if (peer != null) {
                for (final char d : digits.toCharArray()) {
                    peer.engine.post(() -> {
                        if (peer.engine.callObserver != null) peer.engine.callObserver.OnDtmf(peer.handle, String.valueOf(d));
                    });
                }
            }
            return 0;
        }

        /** The door's (or peer's) video reaches the renderer while the stream is set up and sending/receiving. */
        void flowVideo() {
            Video v = videoStream;
            if (ending || !answered || !video || !v.setup) return;
            if (v.direction != MediaDirection.SendRecv.IntgerValue() && v.direction != MediaDirection.RecvOnly.IntgerValue()) return;
            int w = door != null ? door.videoWidth : v.width;
            int h = door != null ? door.videoHeight : v.height;
            VideoRenderer.Callbacks r = VideoRenderer.fromHandle(v.renderer);
            if (r != null) r.renderFrame(w, h);
            v.framesReceived++;
            if (v.observer != null && v.framesReceived == 1) {
                v.observer.OnVideoFrameSizeChanged(0, w, h);
                // Rates are reported only once, on the first frame, as kbps times 1024; for
                // example, 512 kbps is reported as 524288.
                v.observer.OnIncomingRate(0, door != null ? door.fps : v.fps, (door != null ? door.kbps : v.bitrate) * 1024);
                v.observer.OnOutgoingRate(0, v.fps, v.bitrate * 1024);
            }
        }
    }

    public static final class Audio {
        long handle;
        public boolean micMute, spkMute;
        public int direction = MediaDirection.SendRecv.IntgerValue();
    }

    public static final class Video {
        long handle;
        public boolean setup;
        public int camera, rotation, width, height, bitrate, fps, framesReceived;
        public long renderer;
        public Object localRender;
        public int direction = MediaDirection.SendRecv.IntgerValue();
        VideoStreamObserver observer;
    }

    private StandInEngine() {
    }
}
