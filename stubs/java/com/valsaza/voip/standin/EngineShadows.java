// Stand-in binding for the natives of com.valsaza.voip.*Impl (the native engine library can't be
// had): Robolectric shadows whose methods implement each private native on StandInEngine.
// Registered in src/test/resources/robolectric.properties (shadows=...).
package com.valsaza.voip.standin;

import android.content.Context;

import com.valsaza.voip.mediaengine.impl.AudioStreamImpl;
import com.valsaza.voip.mediaengine.impl.MediaEngineImpl;
import com.valsaza.voip.mediaengine.impl.MediaStreamImpl;
import com.valsaza.voip.mediaengine.impl.RTCVideoEngineImpl;
import com.valsaza.voip.mediaengine.impl.RTCVoiceEngineImpl;
import com.valsaza.voip.mediaengine.impl.VideoStreamImpl;
import com.valsaza.voip.mediaengine.MediaDirection;
import com.valsaza.voip.mediaengine.VideoStreamObserver;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.CallStateEventListener;
import com.valsaza.voip.sipenginev2.Config;
import com.valsaza.voip.sipenginev2.RegistrationEventListener;
import com.valsaza.voip.sipenginev2.SipEngineFactory;
import com.valsaza.voip.sipenginev2.impl.CallImpl;
import com.valsaza.voip.sipenginev2.impl.CallManagerImpl;
import com.valsaza.voip.sipenginev2.impl.RegistrationManagerImpl;
import com.valsaza.voip.sipenginev2.impl.SipEngineImpl;
import com.valsaza.voip.sipenginev2.impl.SipProfileImpl;
import com.valsaza.voip.sipenginev2.impl.SipProfileManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Robolectric shadows answer each native method of the com.valsaza.voip Impl wrappers in plain
 * Java, so no native code runs. Every long argument is a handle looked up in StandInEngine's
 * table. Most setters only store the value on the engine, call or stream object and return 0, and
 * the getters read the stored value back.
 */
public final class EngineShadows {

    static StandInEngine.Engine engine(long h) {
        return StandInEngine.get(h);
    }

    static StandInEngine.Call call(long h) {
        return StandInEngine.get(h);
    }

    @Implements(SipEngineFactory.class)
    public static class ShadowSipEngineFactory {
        @Implementation
        protected static void __staticInitializer__() {
            // no native library to load
        }

        @Implementation
        protected long CreateEngine(Context context) {
            return StandInEngine.create().handle;
        }
    }

    // Managers, voice and video engines share the engine's handle.
    @Implements(SipEngineImpl.class)
    public static class ShadowSipEngineImpl {
        @Implementation protected void AddDnsServer(long p, String dns) { engine(p).dnsServers.add(dns); }
        @Implementation protected Config GetDefaultConfig(long p) { return engine(p).config(p); }
        @Implementation protected void Initialize(long p) { engine(p).initialize(); }
        @Implementation protected long GetCallManager(long p) { return p; }
        @Implementation protected long GetRegistrationManager(long p) { return p; }
        @Implementation protected long GetSipProfileManager(long p) { return p; }
        @Implementation protected long GetMediaEngine(long p) { return p; }
        @Implementation protected void RunEventLoop(long p) { engine(p).runEventLoop(); }
        @Implementation protected void Terminate(long p) { engine(p).terminate(); }
        @Implementation protected void ResetTransport(long p) { engine(p).resetTransport(); }
    }

    @Implements(Config.class)
    public static class ShadowConfig {
        @RealObject Config real;

        @Implementation protected void Save(long p) { engine(p).save(real); }
    }

    @Implements(SipProfileImpl.class)
    public static class ShadowSipProfileImpl {
        @RealObject SipProfileImpl real;

        @Implementation protected void Load(long p) {
            StandInEngine.Profile profile = StandInEngine.get(p);
            if (profile != null) profile.load(real);
        }

        @Implementation protected void Save(long p) {
            StandInEngine.Profile profile = StandInEngine.get(p);
            if (profile != null) profile.save(real);
        }
    }

    @Implements(SipProfileManagerImpl.class)
    public static class ShadowSipProfileManagerImpl {
        @Implementation protected long CreateSipProfile(long p, String name) { return engine(p).createProfile(name).handle; }

        @Implementation protected boolean DeleteSipProfile(long p, long profile) {
            return engine(p).deleteProfile(StandInEngine.get(profile));
        }

        @Implementation protected long SelectSipProfile(long p, String name) {
            StandInEngine.Profile profile = engine(p).profile(name);
            return profile != null ? profile.handle : 0;
        }
    }

    @Implements(RegistrationManagerImpl.class)
    public static class ShadowRegistrationManagerImpl {
        @Implementation protected void RegisterRegistrationObserver(long p, RegistrationEventListener cb) { engine(p).registrationObserver = cb; }
        @Implementation protected void DeRegisterRegistrationObserver(long p) { engine(p).registrationObserver = null; }
        @Implementation protected void SetNetworkReachable(long p, boolean reachable) { engine(p).setNetworkReachable(reachable); }
        @Implementation protected void MakeRegister(long p, long profile) { engine(p).register(StandInEngine.get(profile)); }
        @Implementation protected void MakeDeRegister(long p, long profile) { engine(p).deregister(StandInEngine.get(profile)); }
        @Implementation protected void RefreshRegistration(long p, long profile) { engine(p).register(StandInEngine.get(profile)); }

        @Implementation protected boolean ProfileIsRegistered(long p, long profile) {
            StandInEngine.Profile pr = StandInEngine.get(profile);
            return pr != null && pr.registered;
        }
    }

    @Implements(CallManagerImpl.class)
    public static class ShadowCallManagerImpl {
        private static long handleOf(StandInEngine.Call c) {
            return c != null ? c.handle : 0;
        }

        /**
         * rtcp_fb is ignored here, and the caller tag is left empty. A null result from makeCall
         * reaches the caller as handle 0.
         */
        @Implementation protected long MakeCall(long p, long profile, String dial, boolean video, boolean data, boolean rtcp_fb) {
            return handleOf(engine(p).makeCall(StandInEngine.get(profile), "", dial, video, data));
        }

        @Implementation protected long MakeCall2(long p, String profileName, String dial, boolean video, boolean data, boolean rtcp_fb) {
            return handleOf(engine(p).makeCall(engine(p).profile(profileName), "", dial, video, data));
        }

        // realcaller is the caller's device tag the callee sees (Call.GetDeviceType).
        @Implementation protected long MakeCall3(long p, long profile, String realcaller, String dial, boolean video, boolean data, boolean rtcp_fb) {
            return handleOf(engine(p).makeCall(StandInEngine.get(profile), realcaller, dial, video, data));
        }

        @Implementation protected boolean RegisterCallStateObserver(long p, CallStateEventListener cb) {
            engine(p).callObserver = cb;
            return true;
        }

        @Implementation protected void DeRegisterCallStateObserver(long p) { engine(p).callObserver = null; }
        @Implementation protected void SetMaxConcurrentCall(long p, int n) { engine(p).maxConcurrentCalls = n; }
        @Implementation protected void PutExtensionHeaderMap(long p, String key, String val) { engine(p).nextHeaders.put(key, val); }
        @Implementation protected void ClearExtensionHeaderMap(long p) { engine(p).nextHeaders.clear(); }

        @Implementation protected Call[] GetCallList(long p) {
            List<Call> list = new ArrayList<>();
            for (StandInEngine.Call c : engine(p).calls) list.add(new CallImpl(c.handle));
            return list.toArray(new Call[0]);
        }
    }

    @Implements(CallImpl.class)
    public static class ShadowCallImpl {
        @Implementation protected void Accept(long p) { call(p).accept(true, false); }
        @Implementation protected void Accept2(long p, boolean video, boolean data) { call(p).accept(video, data); }
        @Implementation protected void Reject(long p, int code, String reason) { call(p).reject(code, reason); }
        @Implementation protected int Hangup(long p) { return call(p).hangup(); }
        @Implementation protected int UpdateCall(long p, boolean video) { return call(p).update(video); }
        @Implementation protected int Hold(long p) { return call(p).hold(true); }
        @Implementation protected int UnHold(long p) { return call(p).hold(false); }
        /**
         * mode and asyn are ignored. The digits are recorded on the call, and each one is queued
         * as a separate OnDtmf to the peer call, if there is one. The result is -1 when the call
         * is ending or unanswered, otherwise 0.
         */
        @Implementation protected int SendDtmf(long p, int mode, String digits, boolean asyn) { return call(p).sendDtmf(digits); }
        @Implementation protected String GetCallerId(long p) { return call(p).remote; }
        @Implementation protected int GetDirection(long p) { return call(p).direction; }
        @Implementation protected int GetCallState(long p) { return call(p).state; }
        @Implementation protected boolean GetSupportVideo(long p) { return call(p).video; }
        @Implementation protected boolean GetSupportData(long p) { return call(p).data; }
        @Implementation protected long GetProfile(long p) { return call(p).profile.handle; }
        @Implementation protected long GetMediaStream(long p) { return call(p).mediaHandle; }
        @Implementation protected int GetErrorCode(long p) { return call(p).errorCode; }
        @Implementation protected String GetErrorReason(long p) { return call(p).errorReason; }
        @Implementation protected String CallStateName(long p, int state) { return CallState.fromInt(state).toString(); }
        @Implementation protected String GetUniqueId(long p) { return call(p).uniqueId; }
        @Implementation protected String GetDeviceType(long p) { return call(p).deviceType; }
        @Implementation protected HashMap<String, String> GetExtensionHeaderMap(long p) { return new HashMap<>(call(p).headers); }
    }

    @Implements(MediaEngineImpl.class)
    public static class ShadowMediaEngineImpl {
        @Implementation protected long GetVoiceEngine(long p) { return p; }
        @Implementation protected long GetVideoEngine(long p) { return p; }
    }

    @Implements(RTCVoiceEngineImpl.class)
    public static class ShadowRTCVoiceEngineImpl {
        @Implementation protected int SetAECMode(long p, int on, int mode) { engine(p).aecOn = on; engine(p).aecMode = mode; return 0; }
        @Implementation protected int SetAGCMode(long p, int on, int mode) { engine(p).agcOn = on; engine(p).agcMode = mode; return 0; }
        @Implementation protected int SetNSMode(long p, int on, int level) { engine(p).nsOn = on; engine(p).nsLevel = level; return 0; }
        @Implementation protected int SetSpeakerVolume(long p, int v) { engine(p).speakerVolume = v; return 0; }
        @Implementation protected int SetMicVolume(long p, int v) { engine(p).micVolume = v; return 0; }
        @Implementation protected int GetSpeakerVolume(long p) { return engine(p).speakerVolume; }
        @Implementation protected int GetMicVolume(long p) { return engine(p).micVolume; }
        @Implementation protected int SetLoudspeakerStatus(long p, boolean on) { engine(p).loudspeaker = on; return 0; }
    }

    // Two cameras: 0 back (sensor at 90 degrees), 1 front (270).
    @Implements(RTCVideoEngineImpl.class)
    public static class ShadowRTCVideoEngineImpl {
        @Implementation protected int NumberOfCaptureDevices(long p) { return 2; }
        @Implementation protected String GetCaptureDeviceNameOfIndex(long p, int i) { return i == 1 ? "front" : "back"; }
        @Implementation protected String GetCaptureDeviceUniqueIdOfIndex(long p, int i) { return String.valueOf(i); }
        @Implementation protected int GetCameraOrientation(long p, int i) { return i == 1 ? 270 : 90; }
    }

    @Implements(MediaStreamImpl.class)
    public static class ShadowMediaStreamImpl {
        @Implementation protected long GetVideoStream(long p) { return call(p).videoStream.handle; }
        @Implementation protected long GetAudioStream(long p) { return call(p).audio.handle; }
    }

    @Implements(AudioStreamImpl.class)
    public static class ShadowAudioStreamImpl {
        static StandInEngine.Audio audio(long h) {
            return StandInEngine.get(h);
        }

        @Implementation protected int MuteMic(long p, boolean mute) { audio(p).micMute = mute; return 0; }
        @Implementation protected int MuteSpk(long p, boolean mute) { audio(p).spkMute = mute; return 0; }
        @Implementation protected boolean GetMicMute(long p) { return audio(p).micMute; }
        @Implementation protected boolean GetSpkMute(long p) { return audio(p).spkMute; }
        @Implementation protected int SetMediaDirection(long p, int dir) { audio(p).direction = dir; return 0; }
        @Implementation protected int GetMediaDirection(long p) { return audio(p).direction; }
    }

    @Implements(VideoStreamImpl.class)
    public static class ShadowVideoStreamImpl {
        static StandInEngine.Video video(long h) {
            return StandInEngine.get(h);
        }

        // The slots as the phone service fills them: camera index, capture device (unused),
        // remote renderer handle, capture rotation, width, height, bitrate (kbps), frame rate.
        @Implementation protected int SetupVideoStream(long p, int camera, long device, long renderer,
                int rotation, int width, int height, int kbps, int fps) {
            StandInEngine.Video v = video(p);
            v.camera = camera;
            v.renderer = renderer;
            v.rotation = rotation;
            v.width = width;
            v.height = height;
            v.bitrate = kbps;
            v.fps = fps;
            v.setup = true;
            return 0;
        }

        @Implementation protected int RegisterVideoStreamObserver(long p, VideoStreamObserver cb) { video(p).observer = cb; return 0; }
        @Implementation protected int DeRegisterVideoStreamObserver(long p) { video(p).observer = null; return 0; }

        @Implementation protected int ChangeCamera(long p, int idx, int rotate, Object localRender) {
            video(p).camera = idx;
            video(p).rotation = rotate;
            video(p).localRender = localRender;
            return 0;
        }

        @Implementation protected int GetCaptureRotation(long p) { return video(p).rotation; }
        @Implementation protected int ChangeCaptureRotation(long p, int rotate) { video(p).rotation = rotate; return 0; }
        @Implementation protected int SetMediaDirection(long p, int dir) { video(p).direction = MediaDirection.fromInt(dir).IntgerValue(); return 0; }
        @Implementation protected int GetMediaDirection(long p) { return video(p).direction; }
    }

    private EngineShadows() {
    }
}
