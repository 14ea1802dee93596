/*
 * Runs an Android service that owns one SIP engine, an MQTT push connection and the media controls
 * for a single call. onCreate reads the stored SIP info, hooks up MQTT callbacks and a
 * connectivity receiver, and sets a repeating one-minute wake-up alarm. onStartCommand then builds
 * the engine, and a 100 ms timer drives the engine's event loop through a Handler. Engine
 * callbacks for call state, registration, media and video rates update the shared
 * JalneLixPhoneCallInfo singleton and are passed to a main listener, which is rebuilt by class
 * name from preferences. MQTT "makeCall" and "hangUpCall" pushes stage door or household call
 * info, and answerCall turns that info into an outgoing SIP call. The static instance is set in
 * onCreate and cleared in onDestroy, so instance() and isReady() work only between those two
 * calls.
 */
package com.jalnelix.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.valsaza.util.Debug;
import com.valsaza.util.RTCAudioManager;
import com.valsaza.util.RTCAudioManager.AudioDevice;
import com.valsaza.util.UIUtils;
import com.valsaza.voip.mediaengine.CallStatistics;
import com.valsaza.voip.mediaengine.MediaDirection;
import com.valsaza.voip.mediaengine.RTCVoiceEngine;
import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.mediaengine.VideoFrameInfo;
import com.valsaza.voip.mediaengine.VideoStreamObserver;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.CallStateEventListener;
import com.valsaza.voip.sipenginev2.Config;
import com.valsaza.voip.sipenginev2.Direction;
import com.valsaza.voip.sipenginev2.DtmfMethod;
import com.valsaza.voip.sipenginev2.RegistrationEventListener;
import com.valsaza.voip.sipenginev2.SipEngine;
import com.valsaza.voip.sipenginev2.SipEngineFactory;
import com.valsaza.voip.sipenginev2.SipProfile;
import com.valsaza.voip.sipenginev2.SipProfileManager;
import com.valsaza.voip.sipenginev2.impl.CallImpl;
import com.jalnelix.mqtt.MqttPushControlCenter;
import com.jalnelix.mqtt.MqttPushControlCenter.MqttConnectionCallBack;
import com.jalnelix.mqtt.ParcelableMqttMessage;
import com.jalnelix.sdk.contract.JalneLixPhoneContract;
import com.jalnelix.sdk.contract.JalneLixPhoneContract.CallStateListener;
import com.jalnelix.sdk.contract.JalneLixPhoneContract.RegistrationListener;
import com.jalnelix.sdk.contract.JalneLixPhoneContract.RetryRegistrationListener;
import com.jalnelix.sdk.model.DoorCallInfo;
import com.jalnelix.sdk.model.HuHuToCallInfo;
import com.jalnelix.sdk.model.PushInfoData;
import com.jalnelix.sdk.model.SipInfoData;
import com.jalnelix.sdk.sip.SipRegisterReceiver;
import com.jalnelix.sdk.vo.CallParam;
import com.jalnelix.sdk.vo.DeviceType;
import com.jalnelix.sdk.vo.SipEngineConfig;
import com.jalnelix.sdk.vo.SipProfileConfig;
import com.jalnelix.sdk.vo.VideoSize;
import com.jalnelix.utils.DLog;
import com.jalnelix.utils.NetWorkUtils;
import com.jalnelix.utils.Utils;
import com.jalnelix.utils.VideoSizeMode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoRendererGui.ScalingType;
import org.webrtc.videoengine.VideoCaptureAndroid;

/**
 * SipEngine Service
 */
@SuppressWarnings("deprecation")
public class JalneLixPhoneService extends Service implements VideoStreamObserver, CallStateEventListener, RegistrationEventListener, MqttConnectionCallBack {
    private final String TAG = JalneLixPhoneService.class.getSimpleName();

    /**
     * Name of the private preferences file that holds the class names of the main listeners,
     * opened in createEngineAndStart.
     */
    private static final String JALNELIX_PHONE_MANAGER_CONFIG = "jalnelix_phone_manager_config";
    /**
     * Preference key for the class name of the main registration listener, so
     * getRegisterMainListener can rebuild it by reflection after the cached instance is gone.
     */
    private static final String REGISTER_LISTENER_CLASSNAME = "sip_register_main_listener";
    /**
     * Preference key for the class name of the main call-state listener, used by
     * getCallStateMainListener in the same way.
     */
    private static final String CALL_STATE_LISTENER_CLASSNAME = "call_state_main_listener";


    /**
     * Only starts the service; the engine is created in onStartCommand, and only when SIP info was
     * found in onCreate.
     */
    public static void startService(Context ctx) {
        Intent i = new Intent(ctx, JalneLixPhoneService.class);
        ctx.startService(i);
    }

    /**
     * The PendingIntent is rebuilt with the same action and request code 0 as the one onCreate
     * schedules, so AlarmManager.cancel matches it by Intent equality and stops the repeating
     * keep-alive broadcast before the service is stopped.
     */
    public static void stopService(Context ctx) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(SIP_BROADCAST_START_INTENT), 0);
        AlarmManager mAlarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendingIntent);
        Intent i = new Intent(ctx, JalneLixPhoneService.class);
        ctx.stopService(i);
    }

    /**
     * True only between onCreate and onDestroy, since those are the only places that set or clear
     * the static instance.
     */
    public static boolean isReady() {
        return the_service_instance_ != null;
    }

    /**
     * Implicit broadcast action sent after engine creation on versions below Android O; from O
     * onward an explicit intent to SipRegisterReceiver is sent instead.
     */
    private String SIP_REGISTER_BROADCAST = "com.jalnelix.sip.register";
    /**
     * Action of the repeating alarm broadcast set in onCreate and cancelled in stopService and
     * onDestroy.
     */
    private static final String SIP_BROADCAST_START_INTENT = "com.jalnelix.mobile.sip_start";
    private NetWorkBroadCast mNetWorkBroadCast;
    /**
     * The alarm's PendingIntent; it is rebuilt before each cancel, so the stored object is not
     * what the cancel depends on.
     */
    private PendingIntent mkeepAlivePendingIntent = null;
    /**
     * Static handle to the running service; instance() throws while it is null, and several
     * methods use it as a readiness test.
     */
    private static JalneLixPhoneService the_service_instance_ = null;
    /**
     * Static engine, null until createEngineAndStart runs and set back to null on teardown;
     * terminateSipEngine swaps it for a new engine.
     */
    private static SipEngine mSipEngine = null;
    /**
     * Maximum voice-call stream volume, read in createEngineAndStart; zero or less means the value
     * could not be read.
     */
    private int _maxVolume = 0;
    /**
     * Level on a 0..255 scale, quantised through the stream's step count in createEngineAndStart.
     */
    private int _volumeLevel = 200;
    private AudioManager audioManager = null;
    private RTCAudioManager rtcAudioManager = null;
    /**
     * Changed by registerSipAccount, makeDeRegister and each registration callback; onDestroy and
     * createEngineAndStart set it back to none.
     */
    private RegisterState mRegisterState = RegisterState.none;
    /**
     * One timer per service instance; it carries the event-loop tick task and is cancelled in
     * onDestroy.
     */
    private Timer mTimer = new Timer("SipEngine scheduler");
    /**
     * Profile used both for registration and for outgoing calls; makeCall refuses to dial while it
     * is null.
     */
    private SipProfile mCurrentProfile = null;
    /**
     * Selects camera index 1 when true and 0 when false in both startVideoChannel and swapCamera.
     */
    private boolean usingFrontCamera = true;
    /**
     * Assigned in createEngineAndStart, so the listener getters and setters read it only after the
     * engine has been created.
     */
    private SharedPreferences preferences = null;
    /**
     * Cached main registration listener; when null it is rebuilt from the class name stored under
     * REGISTER_LISTENER_CLASSNAME.
     */
    private RetryRegistrationListener mRegisterMainListener = null;
    /**
     * Cached main call-state listener; when null it is rebuilt from the class name stored under
     * CALL_STATE_LISTENER_CLASSNAME.
     */
    private CallStateListener mCallStateMainListener = null;
    /**
     * Call-state listeners added through addCallStateListener, with duplicates ignored.
     */
    private List<CallStateListener> mCallStateListener = new ArrayList<>();
    /**
     * Registration listeners notified by each registration callback after the main listener;
     * duplicates are allowed here.
     */
    private List<RegistrationListener> mRegistrationListener = new ArrayList<>();
    /**
     * Created in createEngineAndStart; it runs event-loop ticks, queued MQTT messages and delayed
     * MQTT reconnects, so those all need the engine to exist first.
     */
    private Handler mHandler = null;
    /**
     * SIP account info read once in onCreate; onStartCommand uses it to build the engine, and it
     * also supplies this device's own sip_no.
     */
    private SipInfoData mSipInfo = null;
    /**
     * Remote-video render callbacks from VideoRendererGui, wrapped by remoteRenderWapper, whose
     * native pointer is handed to the engine.
     */
    private VideoRenderer.Callbacks remoteRender;
    /**
     * Wrapper whose nativeVideoRenderer goes to setupVideoStream, so initCamera must run before
     * startVideoChannel.
     */
    private VideoRenderer remoteRenderWapper = null;
    private SharedPreferences mSharedPreferences = null;
    /**
     * Set to aspect-fill in initCamera, so the remote picture fills the view and is cropped to
     * fit.
     */
    private ScalingType scalingType;
    /**
     * VideoRendererGui places renderers in percentages of the view, so 0, 0, 100, 100 lets the
     * remote video cover the whole surface.
     */
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    /**
     * Key in the default shared preferences for the video size mode that last delivered incoming
     * bitrate, written by refreshVideo.
     */
    public static final String VIDEO_SIZE_MODE = "VideoSizeMode";
    /**
     * initCamera starts the video channel only while this field equals Incoming; OnCallStateChange
     * uses a local variable of the same name, not this field.
     */
    private Direction dir = Direction.Incoming;

    /**
     * Arms a 40-second timeout after a push call is staged; OnCallStateChange removes
     * pushRunnable, so any SIP state change within 40 s cancels it.
     */
    public void pushHandlerHangup() {
        pushHandler.postDelayed(pushRunnable, 40 * 1000);
    }

    /**
     * Sends message 1 rather than acting directly, so the timeout handling runs in pushHandler's
     * handleMessage.
     */
    Runnable pushRunnable = new Runnable() {
        @Override
        public void run() {
            // Message 1 is the only case handled in pushHandler; any other code is ignored.
            pushHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Built when the service object is constructed, so it is bound to the looper of that thread,
     * which for an Android service is the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The timeout only acts when no call is in an InCalling state; once a call has
                    // gone active or into early media, the staged push is kept.
                    if (!InCalling()) {
                        CallState state = CallState.PushHangUp;
                        CallStateListener mCallStateListener = getCallStateMainListener();
                        if (!InCalling()) {
                            HuHuToCallInfo huHuToCallInfo = JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo();
                            if (huHuToCallInfo != null) {
                                // Only the side whose own SIP number matched the push's appSipNO
                                // publishes a hang-up to the room topic; the called side just
                                // reports PushHangUp.
                                if (huHuToCallInfo.isCallingParty()) {
                                    mqttHangUp(huHuToCallInfo.getRoomID(), huHuToCallInfo.getAppSipNO(), huHuToCallInfo.getTransactionID());
                                }
                            }
                        }
                        if (mCallStateListener != null) {
                            mCallStateListener.OnPushCallStateChange(JalneLixPhoneService.this, state);
                        }

                        // Clearing the call info is what lets the next makeCall push through,
                        // because messagearrived ignores pushes while a call state is stored.
                        JalneLixPhoneCallInfo.getInstance().reset();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One shared object written by the VideoStreamObserver callbacks and read by refreshVideo
     * through getVideoFrameInfo.
     */
    private VideoFrameInfo frame_info = new VideoFrameInfo();

    /**
     * Current capture size; stopVideoChannel sets it to null during a call, and
     * startVideoChannel(Activity) saves and restores it around that call.
     */
    private VideoSize videoSize = null;


    /**
     * mSharedPreferences is assigned in initCamera, so this must run after initCamera; a missing
     * or empty stored value gives QVGA.
     */
    private VideoSizeMode getVideoSizeMode() {
        String vsizemode = mSharedPreferences.getString(VIDEO_SIZE_MODE, "");
        if (TextUtils.isEmpty(vsizemode)) return VideoSizeMode.QVGA;
        return VideoSizeMode.fromInt(vsizemode);
    }

    /**
     * Prepares rendering before any video is set up: picks the better camera, attaches the GL
     * view, creates a full-view remote renderer, sets the local preview and loads the saved size.
     * Video starts here only when dir is Incoming.
     */
    public void initCamera(Activity activity, GLSurfaceView renderView, SurfaceView previewView) {
        // The camera choice made here is what swapCamera later flips.
        usingFrontCamera = UIUtils.checkCameraAndChoiceBetter();
        scalingType = ScalingType.SCALE_ASPECT_FILL;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);//获取视频窗口设置的视频模式RenderMode
        // Attaches VideoRendererGui to the GL view; the runnable only logs once the view is ready.
        VideoRendererGui.setView(renderView, new Runnable() {
            @Override
            public void run() {
                Debug.d("VideoTalking", "VideoRendererGui loading...");
            }
        });
        // The renderer's mirror flag is false, so the remote picture is drawn unmirrored.
        remoteRender = VideoRendererGui.create(REMOTE_X, REMOTE_Y, REMOTE_WIDTH, REMOTE_HEIGHT, scalingType, false);
        // Any wrapper left by an earlier initCamera is disposed before a new one is made, so each
        // call of this method replaces the native renderer instead of keeping two.
        if (remoteRenderWapper != null) {
            remoteRenderWapper.dispose();
            remoteRenderWapper = null;
        }
        remoteRenderWapper = new VideoRenderer(remoteRender);
        // Hands the preview SurfaceView to the capture class, which draws the local camera picture
        // on it.
        VideoCaptureAndroid.setLocalPreview(previewView);
        // The starting size comes from the mode stored by refreshVideo, or QVGA when nothing is
        // stored.
        VideoSizeMode vsize_mode = getVideoSizeMode();
        videoSize = new VideoSize.Builder().setVideoSizeType(vsize_mode).build();
        // Both the static instance and the Incoming direction must hold before the video channel
        // is started from here.
        if (the_service_instance_ != null && JalneLixPhoneService.this.dir.IntgerValue() == Direction.Incoming.IntgerValue()) {
            startVideoChannel(activity);
        }
    }

    /**
     * Steps through sizes in a cycle: QCIF to QVGA, QVGA to CIF, CIF to VGA, VGA to HD and HD back
     * to QCIF. A null size, a null mode or any other mode gives QVGA; for example null gives QVGA,
     * and QVGA gives CIF.
     */
    protected VideoSize getNextVideoSize(VideoSize sz) {
        VideoSize newsize = null;
        // The null case covers the size that stopVideoChannel leaves behind, as well as a size
        // that was never set.
        if (sz == null || sz.videoSizeMode == null) {
            newsize = new VideoSize.Builder().setVideoSizeType(VideoSizeMode.QVGA).build();
        } else {
            VideoSizeMode _vsize_mode = VideoSizeMode.QVGA;
            if (sz.videoSizeMode == VideoSizeMode.QCIF) {
                _vsize_mode = VideoSizeMode.QVGA;
            } else if (sz.videoSizeMode == VideoSizeMode.QVGA) {
                _vsize_mode = VideoSizeMode.CIF;
            } else if (sz.videoSizeMode == VideoSizeMode.CIF) {
                _vsize_mode = VideoSizeMode.VGA;
            } else if (sz.videoSizeMode == VideoSizeMode.VGA) {
                _vsize_mode = VideoSizeMode.HD;
            } else if (sz.videoSizeMode == VideoSizeMode.HD) {
                _vsize_mode = VideoSizeMode.QCIF;
            } else {
                _vsize_mode = VideoSizeMode.QVGA;
            }
            newsize = new VideoSize.Builder().setVideoSizeType(_vsize_mode).build();
        }
        return newsize;
    }

    /**
     * Set once incoming video bitrate has been seen; after that refreshVideo stops stepping the
     * size, though a zero bitrate still restarts the channel.
     */
    boolean rxBitrateReady = false;

    /**
     * Meant to be called more than once. While no incoming bitrate has been seen it moves to the
     * next size and restarts video; once bitrate arrives it saves the working mode. Example: start
     * at QVGA with rx_bitrate 0 and move to CIF; still 0, move to VGA; bitrate appears, so VGA is
     * stored.
     */
    public void refreshVideo(Activity activity) {
        if (!JalneLixPhoneService.isReady()) return;
        VideoFrameInfo info = getVideoFrameInfo();
        // A zero rx_bitrate counts as the remote side not sending video at the current size.
        if (info.rx_bitrate == 0) {
            Log.i("sipengine", "start refresh video");
            // The size changes only until a bitrate has been seen once; later zero readings keep
            // the size that worked.
            if (rxBitrateReady == false) {
                videoSize = getNextVideoSize(videoSize);
            }
            startVideoChannel(activity);
        } else {
            // Record that this size works, so later calls with zero bitrate no longer change the
            // size.
            rxBitrateReady = true;
            VideoSizeMode new_vsize_mode = getVideoSizeMode();
            // Writes only when the working mode differs from the stored one, which saves needless
            // preference writes.
            if (videoSize != null && videoSize.videoSizeMode != new_vsize_mode)
                mSharedPreferences.edit().putString(VIDEO_SIZE_MODE, videoSize.videoSizeMode.getValue()).apply();
        }
    }

    /**
     * Sets up the video stream for the chosen camera with the display-adjusted rotation and the
     * current size, turns the video direction off and then back to send-receive, and applies the
     * capture rotation. The direction and rotation steps act only while InCalling is true.
     */
    public void startVideoChannel(Activity activity) {
        if (the_service_instance_ != null) {

            // The camera id passed to the engine matches camera_index on the next line: 1 for
            // front and 0 for back.
            int camera_rotation = getCameraOrientation(usingFrontCamera ? 1 : 0);//得到摄像头旋转方向
            int camera_index = usingFrontCamera ? 1 : 0;
            int render_rotation = getCameraOrientation(activity, camera_rotation);//render屏幕方向

            // Video device 0 is passed, and the remote renderer's native pointer is used as the
            // output; a null videoSize here falls back to the stored mode.
            setupVideoStream(camera_index, render_rotation, 0, remoteRenderWapper.nativeVideoRenderer, videoSize);
            // stopVideoChannel clears videoSize while in a call, so the size is kept across it for
            // refreshVideo's next step and for saving the working size.
            VideoSize size = videoSize;
            // Inactive is set first and SendRecv second, so the stream set up just above is in
            // place before sending and receiving resume.
            stopVideoChannel();
            videoSize = size;
            startVideoChannel();
            // The capture rotation is applied after the restart, with the same display-adjusted
            // angle given to setupVideoStream.
            setCameraOutputRotation(getCameraOrientation(activity, camera_rotation));
        }
    }

    /**
     * Publishes {"cmd":"hangUpCall","transactionID":…,"data":{"toSipNO":…}} to the topic
     * "app/room_id/" plus roomID. A null number is sent as an empty string.
     */
    private void mqttHangUp(String roomID, String toSipNO, String transactionID) {
        JSONObject json = new JSONObject();
        Utils.putJsonValue(json, "cmd", "hangUpCall");
        Utils.putJsonValue(json, "transactionID", transactionID);
        JSONObject dataJson = new JSONObject();
        if (toSipNO == null) {
            toSipNO = "";
        }
        Utils.putJsonValue(dataJson, "toSipNO", toSipNO);
        try {
            // If this put fails, the exception is printed and the message is still published,
            // without the data object.
            json.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "mqttHangUp()-------json=" + json.toString());
        // The payload is the JSON text encoded with the platform's default charset.
        MqttMessage mMqttMessage = new MqttMessage(json.toString().getBytes());
        // QoS 0 means the broker delivers at most once, with no acknowledgement or retry.
        mMqttMessage.setQos(0);
        MqttPushControlCenter.getInstance().publics("app/room_id/" + roomID, mMqttMessage);
    }

    /**
     * Throws before onCreate and after onDestroy, so callers that may run outside that window
     * should check isReady first.
     */
    public static JalneLixPhoneService instance() {
        if (the_service_instance_ != null) {
            return the_service_instance_;
        }
        throw new RuntimeException("the_service_instance_ not instanciated yet");
    }

    /************************************** ServiceImpl **************************************/

    @Override
    public void onCreate() {
        // SIP info is read before anything else, so onStartCommand can decide whether to build the
        // engine.
        super.onCreate();

        // Read only once; a change stored later in SipInfoManager reaches this service only
        // through terminateSipEngine or a new service instance.
        mSipInfo = SipInfoManager.getInstance().getSipInfo();
        // The MQTT center is created with this service as its callback, so messagearrived,
        // connectionLost and deliverComplete arrive here.
        MqttPushControlCenter.createMqttPushCenter(this, this);
        MqttPushControlCenter.addMqttConnectionCallBack(this);
        // The instance is published before the receiver and the alarm are set up, so isReady() is
        // true from this point on.
        the_service_instance_ = this;
        // Below JELLY_BEAN_MR2 the service runs in the foreground with an empty Notification,
        // which makes the system less likely to kill it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(-1213, new Notification());
        }
        mNetWorkBroadCast = new NetWorkBroadCast();//获取网络变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered here and unregistered in onDestroy, so it is
        // active for the whole life of the service.
        registerReceiver(mNetWorkBroadCast, filter);
        final long KEEP_ALIVE_INTERVAL = 1000 * 60;
        // Any alarm from an earlier instance is cancelled before a new one is set, so only one
        // repeating schedule exists. The first broadcast fires 6 s after now and then every 60 s,
        // and ELAPSED_REALTIME_WAKEUP wakes the device for it.
        mkeepAlivePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SIP_BROADCAST_START_INTENT), 0);
        ((AlarmManager) (this.getSystemService(Context.ALARM_SERVICE))).cancel(mkeepAlivePendingIntent);
        // The time is measured on the elapsed-realtime clock, to match the ELAPSED_REALTIME_WAKEUP
        // alarm type.
        final long keepAliveTime = SystemClock.elapsedRealtime() + 6000;
        ((AlarmManager) (this.getSystemService(Context.ALARM_SERVICE))).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, keepAliveTime, KEEP_ALIVE_INTERVAL, mkeepAlivePendingIntent);
        Log.i(TAG, "onCreate->start");
    }

    /**
     * 初始化帐号配置
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // mSipInfo is read once in onCreate. When it is null no engine is created and mSipEngine
        // stays null. A later start while the engine runs keeps that engine.
        if (mSipInfo == null) {
            // Without SIP info the service keeps running but has no engine, so engine-dependent
            // calls stay inactive until it is restarted with info.
            Log.i(TAG, "onStartCommand->start-----mSipInfo is null");
            // The default Service result on current targets is START_STICKY, which asks the system
            // to recreate the service if its process is killed.
            return super.onStartCommand(intent, flags, startId);
        } else {
            // A repeated start keeps the existing static engine rather than building a second one.
            if (mSipEngine == null) {
                // The builder is used with no options, so the engine gets the default
                // SipEngineConfig values.
                SipEngineConfig engineConfig = new SipEngineConfig.Builder().build();
                createEngineAndStart(engineConfig, mSipInfo);
            }
            Log.i(TAG, "onStartCommand->start");
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Rebuilds the engine. Observers are removed before Terminate so the old engine's callbacks
     * stop reaching this service. The new engine uses SIP info read again from SipInfoManager, not
     * the cached mSipInfo.
     */
    public void terminateSipEngine() {
        // When no engine exists, the teardown is skipped and a new engine is created anyway.
        if (mSipEngine != null) {
            mSipEngine.GetCallManager().DeRegisterCallStateObserver();
            mSipEngine.GetRegistrationManager().DeRegisterRegistrationObserver();
            mSipEngine.Terminate();
        }
        // The static field is cleared before the rebuild, so nothing in between can reach the
        // terminated engine through it.
        mSipEngine = null;
        // Must not be null, because createEngineAndStart logs sipInfo.toString().
        SipInfoData sipInfo = SipInfoManager.getInstance().getSipInfo();
        SipEngineConfig engineConfig = new SipEngineConfig.Builder().build();
        createEngineAndStart(engineConfig, sipInfo);
    }

    @Override
    public void onDestroy() {
        // MQTT callbacks are removed first, so no push message is handled while the rest of the
        // service is torn down.
        MqttPushControlCenter.removeMqttConnectionCallBack(this);
        MqttPushControlCenter.getInstance().onDestroy();
        Log.i(TAG, "onDestroy");
        mRegisterState = RegisterState.none;
        if (mkeepAlivePendingIntent != null) {
            mkeepAlivePendingIntent = null;
        }
        // The PendingIntent is rebuilt with the same action and request code, so the cancel
        // matches the alarm set in onCreate.
        mkeepAlivePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SIP_BROADCAST_START_INTENT), 0);
        ((AlarmManager) (this.getSystemService(Context.ALARM_SERVICE))).cancel(mkeepAlivePendingIntent);
        // mNetWorkBroadCast is always set in onCreate, so the receiver registered there is
        // unregistered here.
        if (mNetWorkBroadCast != null) {
            unregisterReceiver(mNetWorkBroadCast);
        }
        // Releases the audio routing set up for a call, in case the service stops while a call is
        // still up.
        closeRtcAudioManager();
        // Cancelling the timer stops new ticks; removeMessages below drops the ticks already
        // queued.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            // Queued what-0 messages would call RunEventLoop; that method also checks the engine
            // and the instance, so late ticks do nothing.
            mHandler.removeMessages(0);
        }
        if (mSipEngine != null) {
            mSipEngine.GetCallManager().DeRegisterCallStateObserver();
            mSipEngine.GetRegistrationManager().DeRegisterRegistrationObserver();
            mSipEngine.Terminate();
        }
        mSipEngine = null;
        // The static instance is cleared after the engine is gone, which makes isReady() false and
        // makes instance() throw from here on.
        the_service_instance_ = null;
        mCurrentProfile = null;
        super.onDestroy();
        DLog.e(TAG, "-----Service----onDestroy---------");
    }

    /**
     * Returning null means the service cannot be bound; it is only started and stopped.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /************************************** SipEngine Config ***********************************/

    private void createEngineAndStart(SipEngineConfig sipEngineConfig, SipInfoData sipInfo) {
        // Builds the engine, fixes ports and logging, initialises it, adds the observers, starts
        // the 100 ms tick, sets the call volume, creates the loop Handler, applies the full config
        // and then broadcasts for SIP registration. Registration state starts at none for each new
        // engine.
        this.mRegisterState = RegisterState.none;
        // Opened here rather than in onCreate, so the listener getters and setters depend on an
        // engine having been created.
        this.preferences = getSharedPreferences(JALNELIX_PHONE_MANAGER_CONFIG, MODE_PRIVATE);
        // The engine factory is given this service as its Context.
        mSipEngine = SipEngineFactory.instance().CreateSipEngine(this);

        // Two DNS servers are added before Initialize, so the engine has them from the start.
        mSipEngine.AddDnsServer("114.114.114.114");
        mSipEngine.AddDnsServer("8.8.8.8");
        // The default config object is edited in place and stored with Save.
        Config cfg = mSipEngine.GetDefaultConfig();
        //设置sip的端口为随机分配
        try {
            // Port 0 lets the operating system pick a free local port for each transport.
            cfg.tcp_port = 0;
            cfg.tls_port = 0;
            cfg.udp_port = 0;
        } catch (NumberFormatException e) {
        }
        cfg.log_on = sipEngineConfig.log_on;
        // Turned on for every engine, whatever the passed config says.
        cfg.use_turn_for_callee = true;
        cfg.rtp_packet_timeout_ms = sipEngineConfig.rtp_packet_timeout_ms;
        cfg.log_level = sipEngineConfig.log_level;
        // Saved before Initialize; loadConfig later overwrites and saves the remaining fields.
        cfg.Save();
        mSipEngine.Initialize();
        Log.d("*SipEngine*", "Start CoreEventProgress timer");
        // The engine is told the current reachability at once instead of waiting for the next
        // connectivity broadcast.
        setNetworkReachable(NetWorkUtils.isNetWorkEanble(this));
        // One call at a time, which matches OnCallStateChange rejecting a second NewCall with 486
        // while a call is stored.
        mSipEngine.GetCallManager().SetMaxConcurrentCall(1);   //设置sip的最大通话路数
        // From here on, call-state, DTMF and media callbacks arrive at this service.
        mSipEngine.GetCallManager().RegisterCallStateObserver(this);
        mSipEngine.GetRegistrationManager().RegisterRegistrationObserver(this);
        // Runs on the Timer thread and only posts message 0, so RunEventLoop itself runs on
        // mHandler's thread. The null check covers the first ticks, because the timer starts at
        // once and mHandler is only assigned further down.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // mHandler is created after the timer starts, so early ticks are dropped instead
                // of failing.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }

        };
        // Delay 0 and period 100 ms give about ten event-loop runs per second.
        mTimer.scheduleAtFixedRate(task, 0, 100);
        // Volume setup only changes the voice-call stream.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A result of zero or less is logged and the volume is left unchanged.
        _maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        if (_maxVolume <= 0) {
            Log.i(TAG, "Could not get max volume!");
        } else {
            // The level is quantised to the stream's steps and scaled back. With _maxVolume 7:
            // 200*7/255 = 5 in integer maths, then 5*255/7 = 182.
            _volumeLevel = _volumeLevel * _maxVolume / 255;
            _volumeLevel = _volumeLevel * 255 / _maxVolume;
            // The voice-call stream itself is set to its maximum, with no UI flags.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, _maxVolume, 0);
        }
        Log.d(TAG, "cfg=" + cfg.toString());
        Log.d(TAG, "sipInfo=" + sipInfo.toString());

        // The Handler is tied to the looper of the calling thread; from onStartCommand that is the
        // main thread, so the engine's event loop and queued MQTT work run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    RunEventLoop();
                }
            }
        };

        // Runs after Initialize, filling in agent, STUN/TURN, RTP range, codecs and voice
        // processing.
        loadConfig(sipEngineConfig);
        // From Android O, implicit broadcasts generally do not reach manifest-declared receivers,
        // so an explicit intent to SipRegisterReceiver is sent; older versions use the action
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, SipRegisterReceiver.class);
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(SIP_REGISTER_BROADCAST);
            sendBroadcast(intent);
        }
    }

    /**
     * Called on each timer tick; after teardown, the engine and instance checks make it do
     * nothing.
     */
    public void RunEventLoop() {
        if (mSipEngine != null && the_service_instance_ != null) {
            mSipEngine.RunEventLoop();
        }
    }

    /**
     * False when there is no current profile or no engine, without asking the engine.
     */
    public boolean ProfileIsRegistered() {
        boolean status = false;
        if ((mCurrentProfile != null) && (mSipEngine != null)) {
            status = mSipEngine.GetRegistrationManager().ProfileIsRegistered(mCurrentProfile);
        }
        return status;
    }

    /**
     * Needs the engine to exist whenever a profile is set.
     */
    public void RefreshRegistration() {
        if (mCurrentProfile != null) {
            Log.i(TAG, "刷新注册");
            mSipEngine.GetRegistrationManager().RefreshRegistration(mCurrentProfile);
        }
    }

    /**
     * Reflects the last registration callback or local change, not a live query of the engine.
     */
    public RegisterState getRegisterState() {
        return mRegisterState;
    }

    /**
     * Lets callers override the tracked state; the next registration callback overwrites it again.
     */
    public void setRegisterState(RegisterState state) {
        this.mRegisterState = state;
    }

    /**
     * Copies the config fields into the engine's default config and saves them. It then sets up
     * echo cancellation, gain control and noise suppression on the voice engine. The engine must
     * already exist.
     */
    public void loadConfig(SipEngineConfig sipEngineConfig) {
        Config cfg = mSipEngine.GetDefaultConfig();
        cfg.user_agent = sipEngineConfig.user_agent;
        cfg.log_on = sipEngineConfig.log_on;
        cfg.log_level = sipEngineConfig.log_level;
        cfg.stun_server = sipEngineConfig.stun_server;
        cfg.stun_server_port = sipEngineConfig.stun_server_port;
        cfg.turn_server = sipEngineConfig.turn_server;
        cfg.turn_server_port = sipEngineConfig.turn_server_port;
        cfg.turn_username = sipEngineConfig.turn_username;
        cfg.turn_password = sipEngineConfig.turn_password;
        cfg.rtp_port_start = sipEngineConfig.rtp_port_start;
        cfg.rtp_port_end = sipEngineConfig.rtp_port_end;
        cfg.audio_codecs = sipEngineConfig.audioCodecs;
        cfg.video_codecs = sipEngineConfig.videoCodecs;
        cfg.rtp_packet_timeout_ms = sipEngineConfig.rtp_packet_timeout_ms;

        // The config must be saved for the engine to keep these values.
        cfg.Save();

        // The voice engine is configured after the config is saved.
        RTCVoiceEngine ve = mSipEngine.GetMediaEngine().GetVoiceEngine();
        //设置回音消除和回音抑制
        boolean AudioAecm = sipEngineConfig.audio_aecm;
        // Echo processing is on when either flag is set. aec picks mode 3 and otherwise mode 4, so
        // aec wins when both are set: aecm only gives (1, 4), both off gives (0, 4).
        boolean AudioAec = sipEngineConfig.audio_aec;
        // Either echo flag being set turns echo processing on.
        boolean enabled = AudioAecm || AudioAec ? true : false;
        int aecMode = AudioAec ? 3 : 4;
        // The first argument switches the feature on or off, and the second picks its mode.
        ve.SetAECMode(enabled ? 1 : 0, aecMode);
        // Gain control and noise suppression use the same on/off form, with fixed mode arguments
        // of 3 and 5.
        ve.SetAGCMode(sipEngineConfig.audio_agc ? 1 : 0, 3);
        ve.SetNSMode(sipEngineConfig.audio_ns ? 1 : 0, 5);
        Log.e(TAG, cfg.toString());
    }

    /**
     * Does nothing for a null or empty number, or a number without a profile. Otherwise it sets
     * the state to none, deregisters that profile and clears mCurrentProfile, whichever profile
     * matched.
     */
    public void makeDeRegister(String number) {
        if (number != null && !"".equals(number)) {
            SipProfileManager mgr = mSipEngine.GetSipProfileManager();
            SipProfile p = mgr.selectSipProfile(number);
            // Only an existing profile can be deregistered; the profile manager is searched by
            // number.
            if (p != null) {
                this.mRegisterState = RegisterState.none;
                mSipEngine.GetRegistrationManager().MakeDeRegister(p);
                // With the current profile cleared, makeCall refuses to dial until
                // registerSipAccount runs again.
                mCurrentProfile = null;
            }
        }
    }

    /**
     * True when the engine's profile manager holds a profile for the number; this says nothing
     * about whether it is registered with the server.
     */
    public boolean isRegisterSipProfile(String number) {
        boolean status = false;
        SipProfileManager mgr = mSipEngine.GetSipProfileManager();
        if (mgr != null) {
            SipProfile p = mgr.selectSipProfile(number);
            if (p != null) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Returns the cached listener, or makes one by reflection from the stored class name. That
     * needs a public no-argument constructor; any failure returns null and the next call tries
     * again. preferences must already be set by createEngineAndStart.
     */
    public CallStateListener getCallStateMainListener() {
        CallStateListener item = null;
        if (this.mCallStateMainListener != null) {
            item = mCallStateMainListener;
        } else {
            // No stored class name means no main listener, so callers skip the notification.
            String classname = this.preferences.getString(CALL_STATE_LISTENER_CLASSNAME, null);
            if (classname == null) {
                return null;
            }
            try {
                // The rebuilt object is a new instance, so any state held by the listener passed
                // to the setter is not carried over.
                this.mCallStateMainListener = (CallStateListener) Class.forName(classname).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (mCallStateMainListener != null) {
                item = mCallStateMainListener;
            }
        }
        return item;
    }

    /**
     * A null listener clears both the cached object and the stored class name. A non-null listener
     * is cached, and its class name is stored so it can be rebuilt later.
     */
    @SuppressLint("NewApi")
    public void setCallStateMainListener(CallStateListener listener) {
        // The null branch uses preferences directly, so it needs the engine to have been created.
        if (listener == null) {
            this.mCallStateMainListener = null;
            preferences.edit().remove(CALL_STATE_LISTENER_CLASSNAME).apply();
        } else {
            // The cached object is used as-is until it is cleared; reflection is only used when
            // the cache is empty.
            mCallStateMainListener = listener;
            String classname = mCallStateMainListener.getClass().getName();
            if (preferences != null) {
                preferences.edit().putString(CALL_STATE_LISTENER_CLASSNAME, classname).apply();
            }
        }
    }

    /**
     * Same lazy rebuild as getCallStateMainListener, using the registration class-name key.
     */
    public RetryRegistrationListener getRegisterMainListener() {
        RetryRegistrationListener item = null;
        if (this.mRegisterMainListener != null) {
            item = mRegisterMainListener;
        } else {
            String classname = preferences.getString(REGISTER_LISTENER_CLASSNAME, null);
            if (classname == null) {
                return null;
            }
            try {
                this.mRegisterMainListener = (RetryRegistrationListener) Class.forName(classname).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (mRegisterMainListener != null) {
                item = mRegisterMainListener;
            }
        }
        return item;
    }

    /**
     * Same null-clears and non-null-persists rule as setCallStateMainListener; both branches need
     * preferences to be set.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setRegisterMainListener(RetryRegistrationListener listener) {
        if (listener == null) {
            this.mRegisterMainListener = null;
            preferences.edit().remove(REGISTER_LISTENER_CLASSNAME).apply();
        } else {
            this.mRegisterMainListener = listener;
            String classname = this.mRegisterMainListener.getClass().getName();
            preferences.edit().putString(REGISTER_LISTENER_CLASSNAME, classname).apply();
        }
    }

    /**
     * Marks the state as registering, then checks the required fields. If the current profile
     * differs in any setting and is registered, it is deregistered. A profile is then found or
     * created by number, overwritten with the new values, saved and registered.
     */
    public void registerSipAccount(SipProfileConfig info) {
        Log.e(TAG, "registerSipAccount()");
        mRegisterState = RegisterState.registering;
        // The state is already registering when this early return happens, so a call with missing
        // number, password or server leaves it that way.
        if ((TextUtils.isEmpty(info.phoneNumber) || TextUtils.isEmpty(info.password) || TextUtils.isEmpty(info.sip_server))) {
            return;
        }

        // Compares every setting that affects registration with the incoming values; a single
        // difference is enough.
        if (mCurrentProfile != null) {
            if ((!mCurrentProfile.username.equals(info.phoneNumber) || !mCurrentProfile.password.equals(info.password) || !mCurrentProfile.proxy.equals(info.proxy)
                    || !mCurrentProfile.domain.equals(info.sip_server) || !mCurrentProfile.auth_name.equals(info.auth_name) || mCurrentProfile.trans_type != info.transportType
                    || mCurrentProfile.register_expire != info.expire || mCurrentProfile.webrtc_mode != info.use_webrtc_mode)) {
                // Only a registered profile is deregistered; an unregistered one is reused below
                // and overwritten.
                if (mSipEngine.GetRegistrationManager().ProfileIsRegistered(mCurrentProfile)) {
                    mSipEngine.GetRegistrationManager().MakeDeRegister(mCurrentProfile);
                    mCurrentProfile = null;
                }
            }
        }
        // Lookup by number reuses an existing profile, including the one just deregistered.
        mCurrentProfile = mSipEngine.GetSipProfileManager().selectSipProfile(info.phoneNumber);
        if (mCurrentProfile == null) {
            mCurrentProfile = mSipEngine.GetSipProfileManager().createSipProfile(info.phoneNumber);
        }
        // auth_name is set from the phone number, not from info.auth_name.
        mCurrentProfile.username = info.phoneNumber;
        mCurrentProfile.auth_name = info.phoneNumber;
        mCurrentProfile.displayname = info.display_name;
        mCurrentProfile.password = info.password;
        mCurrentProfile.domain = info.sip_server;
        mCurrentProfile.proxy = info.proxy;
        mCurrentProfile.send_register = info.send_register;
        mCurrentProfile.webrtc_mode = info.use_webrtc_mode;
        mCurrentProfile.rtcp_fb = info.use_rtcp_fb;
        mCurrentProfile.register_expire = info.expire;
        mCurrentProfile.trans_type = info.transportType;
        // Save stores the profile fields before MakeRegister starts registering it.
        mCurrentProfile.Save();
        mSipEngine.GetRegistrationManager().MakeRegister(mCurrentProfile);
        Log.e(TAG, "成功=" + mCurrentProfile.toString());
    }

    /*************************************    Public   */

    public boolean answerCall() {
        // A ringing incoming SIP call that no push announced is answered directly, with video.
        Call ringing = JalneLixPhoneCallInfo.getInstance().getCall();
        // Only an incoming call not yet answered takes this path; an outgoing or answered stored
        // call falls through to the push handling.
        if (ringing != null && Direction.Incoming == ringing.GetDirection() && !JalneLixPhoneCallInfo.getInstance().isAnswered()) {
            return AnswerCall(true);
        }
        // incomingType 1 marks a door push: answering dials the door's SIP number with its room
        // and door ids.
        if (JalneLixPhoneCallInfo.getInstance().getIncommingType() == 1) {
            DoorCallInfo doorCallInfo = JalneLixPhoneCallInfo.getInstance().getDoorCallInfo();
            if (doorCallInfo != null) {
                DLog.e(TAG, "------------answerCall()------makeCall----------");
                return makeCall(this, doorCallInfo.getDoorSipNo(), doorCallInfo.getAppRoomId(), doorCallInfo.getDoorId(), doorCallInfo.getJalnelixName());
            }
        } else {
            // Any other type is a household call: answering dials the other app's number.
            HuHuToCallInfo huHuToCallInfo = JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo();
            if (huHuToCallInfo != null) {
                DLog.e(TAG, "------------answerCall()------getHuHuToCallInfo----------");
                // The dial string prefixes the app number with "*", for example "1001" becomes
                // "*1001"; the room id goes in the X-room-no header, and video is on only when
                // callType is 1.
                CallParam cparam = new CallParam.Builder("*" + huHuToCallInfo.getAppSipNO()).putHeaderMap("X-room-no", huHuToCallInfo.getRoomID()).setVideoEnabled(huHuToCallInfo.getCallType() == 1 ? true : false).build();
                // A hangUpCall naming this device's own sip_no is published to the room before the
                // SIP call is placed.
                mqttHangUp(huHuToCallInfo.getRoomID(), mSipInfo.sip_no, huHuToCallInfo.getTransactionID());
                return makeCall(cparam);
            }
        }

        //挂断已存在的通话
        HuHuToCallInfo huHuToCallInfo = JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo();
        // Reached only when the staged info for the push type is missing. It publishes a hang-up
        // for whichever staged info exists and reports failure.
        if (huHuToCallInfo != null) {
            mqttHangUp(huHuToCallInfo.getRoomID(), huHuToCallInfo.getAppSipNO(), huHuToCallInfo.getTransactionID());
        }
        DoorCallInfo doorCallInfo = JalneLixPhoneCallInfo.getInstance().getDoorCallInfo();
        if (doorCallInfo != null) {
            mqttHangUp(doorCallInfo.getAppRoomId(), mSipInfo.sip_no, doorCallInfo.getTransactionID());
        }
        // False means no call was answered or placed.
        return false;
    }

    //呼叫门禁机
    public boolean makeCall(android.content.Context context, String number, String roomId, String doorId, String displayName) {
        // Dials a door unit with video on, after checking the service and the required arguments;
        // doorId may be empty.
        boolean flag = false;
        if (!isReady()) {
            Log.i("JalnelixSipEngine", "The sip engine is not initialized!");
        } else {
            // context, number, roomId and displayName must all be present, or nothing is dialed
            // and false is returned.
            if (context == null || TextUtils.isEmpty(number) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(displayName)) {
                Log.e("JalnelixSipEngine", "There is a parameter is empty");
            } else {
                // The room id goes both in the X-room-id SIP header and in the CallParam fields.
                CallParam.Builder recordBuilder = new CallParam.Builder(number).putHeaderMap("X-room-id", roomId);
                CallParam callParam = recordBuilder.build();
                // These setters describe the call for the UI through the stored CallParam; only
                // the header, the number and the video, data and rtcp_fb flags reach the engine
                // below.
                callParam.setVideo(true);
                callParam.setMqttCall(false);
                callParam.setCallDisplayName(displayName);//设置对方显示的名字
                callParam.setStrDirection("outgoing");//设置方向
                callParam.setSelfDeviceType(DeviceType.ANDROID_TERMINAL);//设置自己设备类型
                callParam.setOtherDeviceType(DeviceType.ACCESS_CONTROL);//被叫设备类型
                callParam.setRoomId(roomId);
                callParam.setDoorId(doorId);// 设置门禁的id
                callParam.setmAction("呼叫门禁机");
                flag = makeCall(callParam);
            }
        }
        return flag;
    }

    //剥离出来的拨号逻辑，即拨叫通话
    private boolean makeCall(CallParam param) {
        // Needs both a current profile and an engine; otherwise it logs and returns false without
        // touching the call info.
        boolean flag;

        // Without a profile there is no registered identity to call from.
        if ((mCurrentProfile != null) && (mSipEngine != null)) {
            Log.e(TAG, "开始拨打电话");
            Log.e(TAG, param.toString());

            String number = param.getNumber();
            HashMap<String, String> headerMap = param.getHeaderMap();
            boolean dataEnabled = param.getDataEnabled();
            boolean videoEnabled = param.getVideoEnabled();
            boolean audioEnabled = param.getAudioEnabled();

            // The parameters are stored before dialing, so the UI can read them even if MakeCall
            // fails.
            JalneLixPhoneCallInfo.getInstance().setCallParam(param);//保存本次通话参数至DoorDuPhoneCallInfo(便于UI获取）

            // Extension headers are handed to the call manager before MakeCall, which is when they
            // are attached to the new call.
            mSipEngine.GetCallManager().PutExtensionHeaderMap(headerMap);
            // The 3-string form is (profile, realcaller = own device tag, dial string, video, data, rtcp_fb).
            if (mSipEngine.GetCallManager().MakeCall(mCurrentProfile, "android", number, videoEnabled, dataEnabled, mCurrentProfile.rtcp_fb) != null) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            Log.e(TAG, "没有注册");
            flag = false;
        }

        return flag;
    }

    /**
     * Gives the engine's sensor orientation for the camera id; needs the engine to exist.
     */
    public int getCameraOrientation(int camera_id) {
        return mSipEngine.GetMediaEngine().GetVideoEngine().GetCameraOrientation(camera_id);
    }

    /**
     * Turns the display rotation into degrees and combines it with the camera orientation. Cameras
     * above 180 add the two angles, and the others subtract. Example: camera 270 and display 90
     * give (90+270)%360 = 0; camera 90 and display 0 give (90-0+360)%360 = 90; any other rotation
     * value counts as 0.
     */
    public int getCameraOrientation(Activity activity, int camera_orientation) {
        int displayOrientation = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                displayOrientation = 0;
                break;
            case Surface.ROTATION_90:
                displayOrientation = 90;
                break;
            case Surface.ROTATION_180:
                displayOrientation = 180;
                break;
            case Surface.ROTATION_270:
                displayOrientation = 270;
                break;
            default:
                break;
        }
        // compute the frame orientation.
        int degrees = 0;
        // Adding 360 before the modulo keeps the result in 0..359 when the display angle is larger
        // than the camera angle.
        if (camera_orientation > 180) {
            degrees = (displayOrientation + camera_orientation) % 360;
        } else {
            degrees = (camera_orientation - displayOrientation + 360) % 360;
        }
        return degrees;
    }

    /**
     * First, outside an active call, the calling side of a household push publishes a hang-up.
     * Then each live call is ended: hung up if it is active or outgoing, or rejected with 603 if
     * it is an incoming call not yet answered.
     */
    public void hangUp() {
        Log.e(TAG, "hangup 挂断 ");
        // Same calling-party rule as the push timeout, so the other app hears of a hang-up that
        // happens before SIP connects.
        if (!InCalling()) {
            HuHuToCallInfo huHuToCallInfo = JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo();
            if (huHuToCallInfo != null) {
                if (huHuToCallInfo.isCallingParty()) {
                    mqttHangUp(huHuToCallInfo.getRoomID(), huHuToCallInfo.getAppSipNO(), huHuToCallInfo.getTransactionID());
                }
            }
        }
        // With no engine there are no SIP calls to end, so only the staged call info is cleared.
        if (mSipEngine == null) {
            JalneLixPhoneCallInfo.getInstance().reset();
        } else {
            // Ends every call the engine reports, not only the one stored in the call info.
            Call[] calls = mSipEngine.GetCallManager().GetCalls();
            boolean ended = false;
            if (calls != null) {
                for (int i = 0, w = calls.length; i < w; i++) {
                    Call call = calls[i];
                    CallState state = call.GetCallState();
                    Direction direction = call.GetDirection();
                    // Calls already in a final state are skipped and do not count as ended.
                    boolean finished = (state == CallState.Unknown || state == CallState.Rejected || state == CallState.Cancel || state == CallState.Failed || state == CallState.Hangup);
                    if (finished) {
                        continue;
                    }
                    // The branch condition below reduces to active or outgoing: those calls are
                    // hung up, and only an unanswered incoming call is rejected with 603.
                    boolean active = (state == CallState.Answered || state == CallState.Updated || state == CallState.Resuming || state == CallState.Paused || state == CallState.Pausing || state == CallState.Updating || state == CallState.Resumed);
                    //未接通的来电用拒接，其余挂断
                    if (!(!active && Direction.Outgoing.IntgerValue() != direction.IntgerValue())) {
                        // Hangup covers answered calls and outgoing calls still ringing.
                        call.Hangup();
                    } else {
                        // 603 Decline tells the caller the call was refused.
                        call.Reject(603, "decline");
                    }
                    ended = true;
                }
            }
            // A call ended here is reset when the engine reports its end (OnCallStateChange), so
            // the listeners still see that state.
            if (!ended) {
                JalneLixPhoneCallInfo.getInstance().reset();
            }
        }
    }

    //拒绝拨打某人(拒绝接听来电)
    public void rejectAnswer() {
        // Rejects the stored call with 486 and clears the call info at once; with no stored call
        // it does nothing.
        JalneLixPhoneCallInfo callinfo = JalneLixPhoneCallInfo.getInstance();
        Call call = callinfo.getCall();
        if (call != null) {
            // Unlike hangUp, the reset here does not wait for the engine's end-of-call callback.
            call.Reject(486, "Busy Here");
            callinfo.reset();
        }
    }

    /**
     * Created once per call on the first audio-stream callback; closed when the call ends and in
     * onDestroy.
     */
    private void initRtcAudioManager() {
        if (rtcAudioManager == null) {
            rtcAudioManager = RTCAudioManager.create(this, null);
            Log.d(TAG, "Initializing the audio manager...");
            rtcAudioManager.init();
        }
    }

    /**
     * Always returns true. The static default device is updated even when no manager exists yet.
     */
    public boolean setLoudspeakerStatus(boolean enable) {
        AudioDevice audioDevice = enable ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
        if (rtcAudioManager != null) {
            rtcAudioManager.setAudioDevice(audioDevice);
        }
        // Stored as a static default, so it outlasts the manager instance that
        // closeRtcAudioManager releases.
        RTCAudioManager.defaultAudioDevice = audioDevice;
        return true;
    }

    /**
     * Closing and nulling here lets initRtcAudioManager create a new manager for the next call.
     */
    private void closeRtcAudioManager() {
        if (rtcAudioManager != null) {
            rtcAudioManager.close();
            rtcAudioManager = null;
        }
    }


    /*************************************************************************************************/

    class NetWorkBroadCast extends BroadcastReceiver {
        /**
         * The last network seen, used to spot a switch between network types; null after a down
         * event.
         */
        private NetworkInfo mNetworkInfo = null;

        /**
         * Gets the active network again on each broadcast instead of reading the intent's extras.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "网络状态改变");
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currNetInfo = connectivityManager.getActiveNetworkInfo();
            try {
                if (currNetInfo != null && currNetInfo.isAvailable()) {
                    Log.d(TAG, currNetInfo.getTypeName() + ": 网络状态[UP]");
                    if (mSipEngine != null) {
                        // On a change of network type, reachability goes false and then true, so
                        // the engine treats it as a fresh link; for example a switch from WIFI to
                        // MOBILE sends false then true.
                        if (mNetworkInfo != null && mNetworkInfo.getType() != currNetInfo.getType()) {
                            Log.w(TAG, "网络切换 [" + mNetworkInfo.getTypeName() + " => " + currNetInfo.getTypeName() + "]!");
                            mSipEngine.GetRegistrationManager().SetNetworkReachable(false);
                        }
                        // Any available network marks the engine reachable, even when the type is
                        // unchanged.
                        mSipEngine.GetRegistrationManager().SetNetworkReachable(true);
                    }
                    // MQTT reconnect is posted as a Runnable 2 s later on mHandler, so it needs
                    // createEngineAndStart to have run.
                    mHandler.postDelayed(MqttPushControlCenter.getInstance().connect, 2000);
                } else {
                    Log.e(TAG, "网络状态[DOWN]!");
                    if (mSipEngine != null) {
                        mSipEngine.GetRegistrationManager().SetNetworkReachable(false);
                    }
                }
                // Remembers the current network, null when none is active, for the next type
                // comparison.
                mNetworkInfo = currNetInfo;
            } catch (Exception e) {
                // Any failure while handling the broadcast is treated as the network going down.
                e.printStackTrace();
                Log.e(TAG, "网络状态[DOWN]!");
                if (mSipEngine != null) {
                    mSipEngine.GetRegistrationManager().SetNetworkReachable(false);
                }
            }
        }
    }

    /**
     * Does nothing before an engine exists; createEngineAndStart calls it once with the current
     * connectivity.
     */
    public void setNetworkReachable(boolean reachable) {
        if (mSipEngine != null) {
            mSipEngine.GetRegistrationManager().SetNetworkReachable(reachable);
        }
    }

    /**
     * Switches the engine's own voice-engine speaker setting; setLoudspeakerStatus works through
     * RTCAudioManager instead.
     */
    public void setSpeakerStatus(boolean isSpeaker) {
        if (!isReady()) return;
        mSipEngine.GetMediaEngine().GetVoiceEngine().SetLoudspeakerStatus(isSpeaker);
    }

    /**
     * A listener already in the list is not added twice.
     */
    public void addCallStateListener(CallStateListener callStateListener) {
        if (!mCallStateListener.contains(callStateListener)) {
            mCallStateListener.add(callStateListener);
        }
    }

    /**
     * Removes the listener if present; an unknown listener is ignored.
     */
    public void removeCallStateListener(CallStateListener callStateListener) {
        mCallStateListener.remove(callStateListener);
    }

    /**
     * Registration listeners are not checked for duplicates, so one added twice gets every event
     * twice. They must not be added or removed from inside a registration callback, because that
     * loop walks the ArrayList with for-each.
     */
    public void addRegistrationListener(RegistrationListener registrationListener) {
        mRegistrationListener.add(registrationListener);
    }

    /**
     * Removes one occurrence of the listener.
     */
    public void removeRegistrationListener(RegistrationListener registrationListener) {
        mRegistrationListener.remove(registrationListener);
    }

    /**
     * Reports PushHangUp to the main listener and clears the call info whatever the call state is;
     * the flag is not read.
     */
    public void noCallHangUp(boolean onPush) {
        CallState call_state = CallState.PushHangUp;
        CallStateListener mCallStateListener = getCallStateMainListener();
        if (mCallStateListener != null) {
            mCallStateListener.OnPushCallStateChange(JalneLixPhoneService.this, call_state);
        }
        JalneLixPhoneCallInfo.getInstance().reset();
    }

    /**
     * Does nothing when no call is stored.
     */
    public void UpdateCall(boolean enable) {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        if (call != null) {
            call.UpdateCall(enable);
        }
    }

    /**
     * 通话状态改变
     *
     * @param call_id 通话ID
     * @param state   通话状态码
     */
    @Override
    public void OnCallStateChange(long call_id, int state) {
        // A new CallImpl wraps the engine's id, so the stored call and this object are matched by
        // GetUniqueId, not by reference.
        Call call = new CallImpl(call_id);
        CallState call_state = CallState.fromInt(state);
        // Any SIP state change cancels the 40 s push timeout, so a staged push that reaches SIP is
        // not cleared by it.
        pushHandler.removeCallbacks(pushRunnable);//取消推送挂断的超时任务
        Log.e(TAG, "OnCallStateChange (callid=" + call.GetCallerId() + ", call = " + call.GetUniqueId() + ", code = " + call.GetErrorCode() +
                ", state = " + call_state.toString() + ", device_type= " + call.GetDeviceType() + ", Direction= " + call.GetDirection() + ")");
        SipProfile sipProfile = call.GetProfile();
        Log.e(TAG, "sipProfile" + sipProfile.toString());
        Call mCurrentCall = JalneLixPhoneCallInfo.getInstance().getCall();
        Log.e(TAG, "call----" + mCurrentCall);
        // A second NewCall while a call is stored is rejected with 486 and the method returns, so
        // listeners never see it. Otherwise the call becomes the stored call, with its start time.
        if (call_state == CallState.NewCall) {
            // The stored call is cleared only by reset, so a call whose end was never reported
            // keeps blocking new calls.
            if (mCurrentCall != null) {
                Log.e(TAG, "-----Reject mCurrentCall");
                call.Reject(486, "Busy Here");
                return;
            } else {
                //保存通话信息至DoorDuPhoneCallInfo
                JalneLixPhoneCallInfo.getInstance().setCall(call).setCallState(call_state).setStartTime(System.currentTimeMillis());
                // Only calls with video register this service for rate and frame-size callbacks,
                // which feed frame_info.
                if (call.GetSupportVideo()) {
                    call.GetMediaStream().GetVideoStream().RegisterVideoStreamObserver(this);
                }
            }
        }
        // Read again, because the NewCall branch may have just stored this call.
        mCurrentCall = JalneLixPhoneCallInfo.getInstance().getCall();
        // Events for any call other than the stored one are dropped, including states of a call
        // rejected above.
        if (mCurrentCall == null || !call.GetUniqueId().equals(mCurrentCall.GetUniqueId())) {
            return;
        }
        // The latest SIP state replaces any push state staged by messagearrived.
        JalneLixPhoneCallInfo.getInstance().setCallState(call_state);
        // Once set, the early-media flag stays set until reset.
        if (call_state == CallState.EarlyMedia) {
            JalneLixPhoneCallInfo.getInstance().setEarlyMediaReady(true);
        }
        // The connection time is taken on the first Answered only; a later Answered keeps the
        // first time unless it is still zero.
        if (call_state == CallState.Answered) {
            if (!JalneLixPhoneCallInfo.getInstance().isAnswered() || JalneLixPhoneCallInfo.getInstance().getConnectionTime() == 0) {
                JalneLixPhoneCallInfo.getInstance().setAnswered(true).setConnectionTime(System.currentTimeMillis());
            }
        }
        // Local direction of this call; the dir field is not changed here.
        Direction dir = call.GetDirection();
        // An incoming call is answered at once only when a push staged door or household info for
        // it and no voice stream is ready yet. With no staged info it keeps ringing until
        // answerCall.
        if (Direction.Incoming.equals(dir) && call_state == CallState.NewCall) {
            // The voice-stream flag stops a second answer once audio is already up.
            if (!JalneLixPhoneCallInfo.getInstance().isVoiceStreamReady()) {
                if (JalneLixPhoneCallInfo.getInstance().getDoorCallInfo() != null) {
                    AnswerCall(true);//门禁机发过来的视频，接听后带【视频】
                } else if (JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo() != null) {
                    AnswerCall(JalneLixPhoneCallInfo.getInstance().getHuHuToCallInfo().getCallType() == 1 ? true : false);//户户间，callType为1时带视频接听
                }
            }
        }
        // Only the main listener is notified here; the call-state listener list is not walked.
        JalneLixPhoneContract.CallStateListener mCallStateListener = getCallStateMainListener();//JalneLixPhoneService外部传进来的状态监听
        if (mCallStateListener != null) {
            mCallStateListener.OnCallStateChange(JalneLixPhoneService.this, call_id, call, call_state);//通知外部通话状态变化
        }
        // The listener is notified before reset, so it can still read JalneLixPhoneCallInfo for the
        // final state. Reset clears the stored call, which is what lets the next NewCall through.
        if (call_state == CallState.Failed || call_state == CallState.Unknown || call_state == CallState.Hangup || call_state == CallState.Cancel || call_state == CallState.Rejected) {
            // The RTC audio manager is closed with the reset, so the next call's audio callback
            // creates a new one.
            JalneLixPhoneCallInfo.getInstance().reset();//重置一下通话状态
            closeRtcAudioManager();
            Log.e(TAG, "通话结束！");
        }
    }


    /**
     * 收到DTMF
     */
    @Override
    public void OnDtmf(long call_id, String tone) {
        // The call_id is not checked; the tone is reported against the stored call.
        Log.e(TAG, "OnDtmf tone=" + tone);
        // No stored call means nothing is forwarded.
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        // 通知用户层收到DTMF
        JalneLixPhoneContract.CallStateListener mCallStateListener = getCallStateMainListener();
        // Both the listener and the stored call are needed before the tone is passed on.
        if (mCallStateListener != null && call != null) {
            mCallStateListener.OnDtmf(call, tone);
        }
    }

    //此回调中：还要再绑定一次外放声音的设备
    @Override
    public void OnMediaStreamReady(long call_id, int media_type) {
        // The media type comes from the engine as an integer and is turned into a StreamType here.
        StreamType type = StreamType.fromInt(media_type);
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        // Video is reported only for a stored video call that has been answered; a video stream
        // before answer is ignored.
        if (type == StreamType.VideoStream && call != null && call.GetSupportVideo()) {
            // Turns the speaker on and marks video ready before the listener is told.
            if (JalneLixPhoneCallInfo.getInstance().isAnswered()) {
                Log.e(TAG, "OnMediaStreamReady VideoStream");
                setLoudspeakerStatus(true);

                JalneLixPhoneCallInfo.getInstance().setVideoStreamReady(true);
                JalneLixPhoneContract.CallStateListener mCallStateListener = getCallStateMainListener();
                if (mCallStateListener != null && call != null) {
                    mCallStateListener.OnMediaStreamReady(call, type);
                }
            }
        }
        // Audio is reported whether or not the call was answered, and it sets up the audio manager
        // first.
        if (type == StreamType.AudioStream) {
            Log.e(TAG, "OnMediaStreamReady AudioStream");
            // The audio manager must exist before setLoudspeakerStatus, so the speaker choice
            // reaches the live manager and not only the default.
            initRtcAudioManager();
            setLoudspeakerStatus(true);

            JalneLixPhoneCallInfo.getInstance().setVoiceStreamReady(true);
            JalneLixPhoneContract.CallStateListener mCallStateListener = getCallStateMainListener();
            if (mCallStateListener != null && call != null) {
                mCallStateListener.OnMediaStreamReady(call, type);
            }
        }
    }

    /**
     * 注册进度
     */
    @Override
    public void OnRegistrationProgress(SipProfile profile) {
        // The main listener is told first, then each listener in the list.
        Log.e(TAG, "OnRegistrationProgress sip_no = " + profile.username);
        // Overrides the state set by registerSipAccount with the engine's own progress.
        mRegisterState = RegisterState.registering;
        RetryRegistrationListener registrationlistener = getRegisterMainListener();
        if (registrationlistener != null) {
            registrationlistener.OnRegistrationProgress(JalneLixPhoneService.this, profile);
        }
        // Listeners are called in the order they were added.
        for (RegistrationListener iterator : mRegistrationListener) {
            iterator.OnRegistrationProgress(profile);
        }
    }

    /**
     * A successful SIP registration also starts the MQTT connection, so push messages depend on
     * SIP being registered or on the network coming up.
     */
    @Override
    public void OnRegistrationSuccess(SipProfile profile) {
        Log.e(TAG, "注册成功：OnRegistrationProgress sip_no = " + profile.username);
        // Set before any listener runs, so getRegisterState already reads success inside the
        // callbacks.
        mRegisterState = RegisterState.success;
        MqttPushControlCenter mqttControlCenter = MqttPushControlCenter.getInstance();
        // Connects directly on this thread, unlike the network receiver, which posts connect with
        // a delay.
        mqttControlCenter.connect();
        RetryRegistrationListener registrationlistener = getRegisterMainListener();
        if (registrationlistener != null) {
            registrationlistener.OnRegistrationSuccess(JalneLixPhoneService.this, profile);
        }
        for (RegistrationListener iterator : mRegistrationListener) {
            iterator.OnRegistrationSuccess(profile);
        }
    }

    /**
     * Cleared registration moves the state back to none and notifies in the same order as the
     * other callbacks.
     */
    @Override
    public void OnRegistrationCleared(SipProfile profile) {
        Log.e(TAG, "OnRegistrationProgress sip_no = " + profile.username);
        // makeDeRegister also sets none before the engine confirms with this callback.
        mRegisterState = RegisterState.none;
        RetryRegistrationListener registrationlistener = getRegisterMainListener();
        if (registrationlistener != null) {
            registrationlistener.OnRegistrationCleared(JalneLixPhoneService.this, profile);
        }
        for (RegistrationListener iterator : mRegistrationListener) {
            iterator.OnRegistrationCleared(profile);
        }
    }

    /**
     * The SIP status code and reason phrase are passed unchanged to every listener.
     */
    @Override
    public void OnRegistrationFailed(SipProfile profile, int status_code, String reason_phrase) {
        Log.e(TAG, "注册失败：OnRegistrationProgress sip_no = " + profile.username);
        // The failure state stays until the next progress, success or cleared callback.
        mRegisterState = RegisterState.failer;
        RetryRegistrationListener registrationlistener = getRegisterMainListener();
        if (registrationlistener != null) {
            registrationlistener.OnRegistrationFailed(JalneLixPhoneService.this, profile, status_code, reason_phrase);
        }
        for (RegistrationListener iterator : mRegistrationListener) {
            iterator.OnRegistrationFailed(profile, status_code, reason_phrase);
        }
    }

    /**
     * Returns the live shared object rather than a copy, so its values change as the rate
     * callbacks arrive.
     */
    public VideoFrameInfo getVideoFrameInfo() {
        Log.e(TAG, frame_info.toString());
        return frame_info;
    }

    // VideoStreamObserver=================================================
    @Override
    public void OnIncomingRate(int video_channel, int framerate, int bitrate) {
        // Bitrate is logged divided by 1024 but stored unchanged; refreshVideo only checks whether
        // it is zero.
        Log.i(TAG, "PhoneService::OnIncomingRate(framerate=" + framerate + ",bitrate=" + bitrate / 1024 + ")");
        // The last value reported stays in place; nothing here sets it back to zero when a call
        // ends.
        frame_info.rx_bitrate = bitrate;
        frame_info.rx_framerate = framerate;
    }

    /**
     * Outgoing rates are stored for callers; refreshVideo does not read them.
     */
    @Override
    public void OnOutgoingRate(int video_channel, int framerate, int bitrate) {
        Log.i(TAG, "PhoneService::OnOutgoingRate(framerate=" + framerate + ",bitrate=" + bitrate / 1024 + ")");
        frame_info.tx_bitrate = bitrate;
        frame_info.tx_framerate = framerate;
    }

    /**
     * Keeps the latest incoming frame size the engine reports.
     */
    @Override
    public void OnVideoFrameSizeChanged(int video_channel, int width, int height) {
        Log.i(TAG, "PhoneService::OnVideoFrameSizeChanged(video_channel=" + video_channel + ",width=" + width + ",height=" + height + ")");
        frame_info.rx_video_width = width;
        frame_info.rx_video_height = height;
    }

    /**
     * An empty CallStatistics is returned outside an active call, so callers never get null.
     */
    public CallStatistics getAudioCallStatistics() {
        CallStatistics body = null;
        // InCalling guarantees a stored call, so getCall is safe to use inside this branch.
        if (InCalling()) {
            Call call = JalneLixPhoneCallInfo.getInstance().getCall();
            body = call.GetMediaStream().GetAudioStream().GetCallStatistics();
        } else {
            body = new CallStatistics();
        }
        return body;
    }

    /**
     * The call is read before the check, but InCalling is tested first, so GetSupportVideo is only
     * reached when a call exists.
     */
    public CallStatistics getVideoCallStatistics() {
        CallStatistics body = null;
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        // Video statistics also need the call to support video; otherwise an empty object comes
        // back.
        if (InCalling() && call.GetSupportVideo()) {
            body = call.GetMediaStream().GetVideoStream().GetCallStatistics();
        } else {
            body = new CallStatistics();
        }
        return body;
    }

    /**
     * Sends in any InCalling state, early media included, and returns whether it sent.
     */
    public boolean sendDtmf(String tone, DtmfMethod method) {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean isDtmf = false;
        if (InCalling()) {
            call.SendDtmf(method, tone, false);
            isDtmf = true;
        }
        return isDtmf;
    }

    /**
     * A narrower form that sends only in Answered or Updated; it returns false in early media and
     * other states.
     */
    public boolean sendDtmfUpdated(String tone, DtmfMethod method) {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean isDtmf = false;
        if (call != null) {
            CallState state = call.GetCallState();
            // States are read from the call itself, not from the stored call state.
            if (state == CallState.Answered || state == CallState.Updated) {
                call.SendDtmf(method, tone, false);
                isDtmf = true;
            }
        }
        return isDtmf;
    }

    /**
     * The flag is flipped first, so the index and rotations below are for the new camera. It goes
     * through instance(), which throws if the service is not ready.
     */
    public void swapCamera(Activity activity, SurfaceView surfaceView) {
        // The flag is flipped even when no call is active, so the next startVideoChannel uses the
        // other camera.
        usingFrontCamera = !usingFrontCamera;
        int camera_index = usingFrontCamera ? 1 : 0;
        int camera_rotation = getCameraOrientation(usingFrontCamera ? 1 : 0);
        int render_rotation = getCameraOrientation(activity, camera_rotation);
        // Same value as render_rotation: it is used both as the capture-change orientation and as
        // the output rotation.
        int rotation = getCameraOrientation(activity, camera_rotation);
        instance().swapCamera(camera_index, render_rotation, surfaceView);
        instance().setCameraOutputRotation(rotation);
    }

    /**
     * 切换摄像头
     */
    public boolean swapCamera(int camera_index, int camera_orientation, Object view) {
        // Changes the camera only during an active call; otherwise it returns false and only the
        // flag changed by the caller remains.
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean swapCamera = false;
        // All InCalling states, early media included, allow the change.
        if (InCalling()) {
            call.GetMediaStream().GetVideoStream().ChangeCamera(camera_index, camera_orientation, view);
            swapCamera = true;
        }
        return swapCamera;
    }

    /**
     * 更改采集视频的旋转方向
     */
    public boolean setCameraOutputRotation(int rotation) {
        // The rotation is applied only during an active call; otherwise false is returned and
        // nothing changes.
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean swapCamera = false;
        // Guarded by InCalling like the other stream controls, so the stored call is present here.
        if (InCalling()) {
            call.GetMediaStream().GetVideoStream().ChangeCaptureRotation(rotation);
            swapCamera = true;
        }
        return swapCamera;
    }

    /**
     * 隐藏视频
     */
    public boolean stopVideoChannel() {
        // Sets the video direction to Inactive and clears videoSize, so a later setupVideoStream
        // with no size falls back to the stored mode.
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean hide = false;
        if (InCalling()) {
            call.GetMediaStream().GetVideoStream().SetMediaDirection(MediaDirection.Inactive);
            // Cleared only when the call is active; outside a call the size is kept.
            videoSize = null;
            hide = true;
        }
        return hide;
    }

    /**
     * 显示视频
     */
    public boolean startVideoChannel() {
        // Sets SendRecv during an active call, the reverse of stopVideoChannel; it does not touch
        // videoSize.
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean show = false;
        if (InCalling()) {
            call.GetMediaStream().GetVideoStream().SetMediaDirection(MediaDirection.SendRecv);
            show = true;
        }
        return show;
    }

    /**
     * 设置视频源
     */
    public boolean setupVideoStream(int camera_index, int camera_orientation, long video_device, long video_obj, VideoSize videoSize) {
        // A null size is replaced by the stored mode, QVGA when none is stored, which needs
        // initCamera's preferences.
        if (videoSize == null) {
            VideoSizeMode vsize_mode = getVideoSizeMode();
            videoSize = new VideoSize.Builder().setVideoSizeType(vsize_mode).build();
        }
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean setupVideo = false;
        // Needs only a stored call, not an active one, so the stream can be set up before the call
        // is answered.
        if (call != null) {
            int width = videoSize.width;
            int height = videoSize.height;

            int bitrate = videoSize.bitrate;
            int fps = videoSize.fps;
            // The engine takes the video device and output pointer before the orientation, so the
            // arguments are reordered from this method's own order.
            call.GetMediaStream().GetVideoStream().SetupVideoStream(camera_index, video_device, video_obj, camera_orientation, width, height, bitrate, fps);
            setupVideo = true;
        }
        return setupVideo;
    }

    /**
     * Counts EarlyMedia as in a call, unlike hangUp's active set, so muting, DTMF and video
     * controls already work during early media.
     */
    public boolean InCalling() {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        DLog.e(TAG, "-------InCalling()-----------call state:" + (call != null ? call.GetCallState() : "unknown"));
        // The state is read from the call object on each check; a stored call in NewCall or
        // Ringing gives false.
        if (call != null && (call.GetCallState() == CallState.Answered || call.GetCallState() == CallState.Updated ||
                call.GetCallState() == CallState.Resuming || call.GetCallState() == CallState.Paused || call.GetCallState() == CallState.Pausing ||
                call.GetCallState() == CallState.Updating || call.GetCallState() == CallState.Resumed || call.GetCallState() == CallState.EarlyMedia)) {
            return true;
        }
        return false;
    }

    /**
     * True when no call is stored or the stored call is in a final state; these are the same five
     * states that cause a reset in OnCallStateChange.
     */
    public boolean isCallFinish() {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        // A stored call is normally cleared when it ends, so true mostly means no call is stored.
        if (call == null || call.GetCallState() == CallState.Failed || call.GetCallState() == CallState.Unknown || call.GetCallState() == CallState.Hangup ||
                call.GetCallState() == CallState.Cancel || call.GetCallState() == CallState.Rejected) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing before an engine exists.
     */
    public void ResetTransport() {
        if (mSipEngine != null) {
            mSipEngine.ResetTransport();
        }
    }

    /**
     * Mutes only during an InCalling state and returns whether it applied.
     */
    public boolean muteMic(boolean mute) {
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        boolean muteMic = false;
        if (InCalling()) {
            call.GetMediaStream().GetAudioStream().MuteMic(mute);
            muteMic = true;
        }
        return muteMic;
    }

    /**
     * 接听电话
     * With_video是否带Video
     */
    public boolean AnswerCall(boolean with_video) {
        // Accepts the stored call whatever its direction or state; returns false only when none is
        // stored.
        boolean setup = false;
        Call call = JalneLixPhoneCallInfo.getInstance().getCall();
        if (call != null) {
            // The first argument sets whether the call is accepted with video.
            call.Accept(with_video, false);
            setup = true;
        }
        return setup;
    }

    /**
     * Only logs; reconnection is started by a network change and by a successful SIP registration.
     */
    @Override
    public void connectionLost(Throwable cause) {
        Log.i("JalnelixPhoneService", "push is lost");
    }

    /**
     * Runs on the MQTT client's thread and posts all its work to mHandler, so push handling shares
     * a thread with the engine loop. It needs the engine to have been created.
     */
    @Override
    public void messagearrived(String topic, final MqttMessage message) throws Exception {
        // The message is captured as a final parameter so the posted Runnable can read it later.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first element is the payload text; the second only gets the topic, QoS and
                // retained flag for call commands.
                String[] retStr = new String[2];
                retStr[0] = new String(message.getPayload());
                Log.e("messagearrived", "mqtt->meaage = " + retStr[0]);
                JSONObject json;
                try {
                    // Payloads that are not valid JSON stop here and are printed in the catch
                    // below.
                    json = new JSONObject(retStr[0]);
                    String cmd = Utils.getJsonString(json, "cmd");
                    // auth_expires and notice become a PushInfoData broadcast limited to this
                    // app's package.
                    if (cmd.equals("auth_expires") || cmd.equals("notice")) {
                        //sdk获取消息
                        Intent mIntent = new Intent("com.doordusdk.mobile.push");
                        // Setting the package keeps the broadcast inside this app.
                        mIntent.setPackage(getPackageName());
                        Bundle bundle = new Bundle();
                        PushInfoData mPushInfoData = new PushInfoData();
                        Gson gson = new Gson();
                        // The whole payload is mapped to PushInfoData with Gson, not only the data
                        // object.
                        mPushInfoData = gson.fromJson(retStr[0], PushInfoData.class);
                        bundle.putSerializable("PUSH_DATA", mPushInfoData);
                        mIntent.putExtras(bundle);
                        sendBroadcast(mIntent);
                    } else if (cmd.equals("makeCall") || cmd.equals("hangUpCall")) {
                        // Filled in for call commands only and not used further in this method.
                        retStr[1] = topic + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
                        String mMQTT_ME = String.format(Locale.US, "tcp://%s:%d", MqttPushControlCenter.MQTT_BROKER, MqttPushControlCenter.MQTT_PORT);
                        Log.i(TAG + "mqtt", "视频通话" + message.getPayload());
                        ParcelableMqttMessage pm = new ParcelableMqttMessage(message);
                        // When the UI has its own incoming listener, the raw payload, the topic
                        // and a parcelable copy of the message go to it; nothing is staged here.
                        if (SipRegisterReceiver.isUIIncomingListener) {
                            Log.i(TAG + "mqtt", "isUIIncomingListener is true.");
                            Intent intent = new Intent("com.jalnelix.mobile.service.phone");
                            intent.setPackage(getPackageName());
                            // The handle joins the broker URL and the MQTT client id.
                            intent.putExtra("handle", mMQTT_ME + MqttPushControlCenter.getInstance().getClientId());
                            Bundle contentbundle = new Bundle();
                            contentbundle.putParcelable("call_phone_message", pm);
                            intent.putExtras(contentbundle);
                            intent.putExtra("topic", topic);// 标签
                            intent.putExtra("push_message", retStr[0]);// 推送消息的所有内容
                            sendBroadcast(intent);
                        } else {
                            // A makeCall push stages door or household info, sets a push call
                            // state, tells the main listener and starts the 40 s timeout.
                            if (cmd.equals("makeCall")) {//视频或者语音通话
                                JSONObject pushdata = new JSONObject();
                                int stateCode = CallState.PushInconnimg.IntgerValue();
                                // Any stored call state, whether from an earlier push or a SIP
                                // call, makes this push be ignored.
                                if (JalneLixPhoneCallInfo.getInstance().getCallState() != null) {
                                    //表明当前正在通话当中，再次收到新的通话指令
                                    Log.d(TAG, "OnPushCallStateChange=当前正在通话当中");
                                } else {
                                    // Nothing is staged and no listener is told when the data
                                    // object is missing.
                                    pushdata = Utils.getJSONObject(json, "data");
                                    if (pushdata != null) {//保证解析到的数据不是空的
                                        // incomingType 1 stores DoorCallInfo, and any other value
                                        // stores HuHuToCallInfo; answerCall later branches on the
                                        // same value.
                                        int incomingType = Utils.getJsonInt(pushdata, "incomingType");//“1”表示来自门禁的通话
                                        if (incomingType == 1) {
                                            //就把来自门禁的通话参数信息打包进来
                                            DoorCallInfo doorCallInfo = new DoorCallInfo();
                                            // Door fields come from the data object, and
                                            // transaction id, expiry, title and content from the
                                            // top level.
                                            doorCallInfo.setAppRoomId(Utils.getJsonString(pushdata, "appRoomID"));
                                            doorCallInfo.setJalnelixGuid(Utils.getJsonString(pushdata, "doorGuid"));
                                            doorCallInfo.setJalnelixName(Utils.getJsonString(pushdata, "doorName"));
                                            doorCallInfo.setDoorId(Utils.getJsonString(pushdata, "doorID"));
                                            doorCallInfo.setDoorSipNo(Utils.getJsonString(pushdata, "doorSipNO"));
                                            // The transaction id is echoed in any later hangUpCall
                                            // for this door call.
                                            doorCallInfo.setTransactionID(Utils.getJsonString(json, "transactionID"));
                                            doorCallInfo.setExpiredAt(Utils.getJsonString(json, "expiredAt"));
                                            doorCallInfo.setTitle(Utils.getJsonString(json, "title"));
                                            doorCallInfo.setContent(Utils.getJsonString(json, "content"));
                                            doorCallInfo.setIncomingType(incomingType);
                                            //保存数据至DoorDuPhoneCallInfo内
                                            JalneLixPhoneCallInfo.getInstance().setDoorCallInfo(doorCallInfo);
                                        } else {
                                            //就把来自户户间的通话参数信息打包进来
                                            String appSipNO = Utils.getJsonString(pushdata, "appSipNO");
                                            // Household fields come mostly from the data object,
                                            // with transaction id and title from the top level.
                                            HuHuToCallInfo huHuToCallInfo = new HuHuToCallInfo();
                                            huHuToCallInfo.setTransactionID(Utils.getJsonString(json, "transactionID"));
                                            huHuToCallInfo.setAppSipNO(appSipNO);
                                            huHuToCallInfo.setCallType(Utils.getJsonInt(pushdata, "callType"));
                                            huHuToCallInfo.setFromUserID(Utils.getJsonString(pushdata, "fromUserID"));
                                            huHuToCallInfo.setIncomingType(incomingType);
                                            huHuToCallInfo.setRemoteRoomID(Utils.getJsonString(pushdata, "remoteRoomID"));
                                            huHuToCallInfo.setRoomID(Utils.getJsonString(pushdata, "roomID"));
                                            huHuToCallInfo.setRoomNO(Utils.getJsonString(pushdata, "roomNO"));
                                            huHuToCallInfo.setRoomName(Utils.getJsonString(pushdata, "roomName"));
                                            huHuToCallInfo.setTitle(Utils.getJsonString(json, "title"));
                                            // When appSipNO equals this device's sip_no, this
                                            // device started the call: the state becomes
                                            // PushNewCall and it is the calling party. Otherwise
                                            // the state stays PushInconnimg.
                                            if (mSipInfo == null || !appSipNO.equals(mSipInfo.sip_no)) {
                                                huHuToCallInfo.setCallingParty(false);
                                            } else {
                                                // Only the calling-party side reports PushNewCall to
                                                // the listener.
                                                stateCode = CallState.PushNewCall.IntgerValue();
                                                huHuToCallInfo.setCallingParty(true);
                                            }
                                            //保存数据至DoorDuPhoneCallInfo内
                                            JalneLixPhoneCallInfo.getInstance().setHuHuToCallInfo(huHuToCallInfo);
                                        }
                                        // The state code is turned back into a CallState and
                                        // stored with the incoming type, which blocks more
                                        // makeCall pushes until reset.
                                        CallState call_state = CallState.fromInt(stateCode);
                                        // The incoming type stored here is the one answerCall
                                        // reads.
                                        JalneLixPhoneCallInfo.getInstance().setCallState(call_state).setIncommingType(incomingType);
                                        CallStateListener listener = getCallStateMainListener();
                                        if (listener != null) {
                                            listener.OnPushCallStateChange(JalneLixPhoneService.this, call_state);
                                        }
                                        // Starts the 40 s timeout, which clears this push if no
                                        // SIP state change arrives first.
                                        pushHandlerHangup();
                                    }
                                }
                            } else {
                                // hangUpCall is ignored during an active call; otherwise
                                // PushHangUp is reported and the call info is cleared.
                                if (InCalling()) {
                                    Log.d(TAG, "OnPushCallStateChange=当前正在通话中");
                                } else {
                                    // Same result as noCallHangUp: listener first, then reset.
                                    CallState call_state = CallState.PushHangUp;
                                    CallStateListener mCallStateListener = getCallStateMainListener();
                                    if (mCallStateListener != null) {
                                        mCallStateListener.OnPushCallStateChange(JalneLixPhoneService.this, call_state);
                                    }
                                    // After the reset, a new makeCall push can be staged.
                                    JalneLixPhoneCallInfo.getInstance().reset();
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                    // Only JSON errors are caught here; other exceptions thrown inside the
                    // Runnable are not handled.
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Subscribes to the topics with the QoS values the push center gives for them.
     */
    public boolean suscribe(String[] topic) {
        // The QoS array comes from the push center, one value for each topic.
        int[] mQos = MqttPushControlCenter.getInstance().getQos(topic);
        return MqttPushControlCenter.getInstance().suscribe(topic, mQos);
    }

    /**
     * Builds a relative image path "caller/<guid>/<yyyy/MM/dd of expiredAt>/<transactionID>.jpg"
     * from the staged door info; returns null without door info.
     */
    public String getIncomeAvaterUrl() {
        String mTempUrl = null;
        if (JalneLixPhoneCallInfo.getInstance().getDoorCallInfo() != null) {
            DoorCallInfo mIncomeDoorCallInfo = JalneLixPhoneCallInfo.getInstance().getDoorCallInfo();
            // Each part starts with a slash, so joining them after "caller" gives a full path.
            String mAvaterFirst = "/" + mIncomeDoorCallInfo.getJalnelixGuid();
            // expiredAt must be a whole number in text form, or Long.parseLong throws
            // NumberFormatException.
            String mAvaterSecond = "/" + Utils.dateFromat(Long.parseLong(mIncomeDoorCallInfo.getExpiredAt()), "yyyy/MM/dd");
            String mAvaterThird = "/" + mIncomeDoorCallInfo.getTransactionID() + ".jpg";
            // The path is relative; no host or base address is added here.
            mTempUrl = "caller" + mAvaterFirst + mAvaterSecond + mAvaterThird;
        } else {
            return mTempUrl;
        }
        return mTempUrl;
    }

    /**
     * Only logs the delivery token after a publish such as mqttHangUp completes.
     */
    @Override
    public void deliverComplete(IMqttDeliveryToken token) {
        Log.e("JalnelixPhoneService", "推送回调函数deliveryComplete方法执行 --->>>>>IMqttDeliveryToken =" + token.toString());
    }

}
