/*
 * Holds the state of the current call in one process-wide instance. The state covers the SIP
 * engine's Call and its CallState, the start and connection times, the call's HuHuTo, door and
 * parameter records, and flags for answering and for early media, video and voice readiness. Every
 * setter returns this so updates can be chained. reset returns each field to its initial value,
 * ready for the next call. MediaManagerImpl reads the incoming type from this same instance.
 */
package com.jalnelix.sdk;

import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallState;
import com.jalnelix.sdk.model.DoorCallInfo;
import com.jalnelix.sdk.model.HuHuToCallInfo;
import com.jalnelix.sdk.vo.CallParam;

/**
 * 门铃呼叫信息存储类 单例模式
 */

public class JalneLixPhoneCallInfo {

    /**
     * The shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static JalneLixPhoneCallInfo mCallInfo;

    private Call mCall;
    private CallState mCallState;

    /**
     * Zero means no start time has been recorded; reset restores zero.
     */
    private long mStartTime = 0;

    /**
     * Zero until a connection time is set; reset restores zero.
     */
    private long mConnectionTime = 0;

    // 呼呼通呼叫
    private HuHuToCallInfo huHuToCallInfo;
    private DoorCallInfo doorCallInfo;
    private CallParam callParam;
    /**
     * These four readiness flags start false for each call; setters raise them and reset lowers
     * them all together.
     */
    private boolean isAnswered = false;
    private boolean isEarlyMediaReady = false;
    private boolean isVideoStreamReady = false;
    private boolean isVoiceStreamReady = false;

    /**
     * -1 means no incoming call type has been set yet. reset restores -1, and
     * MediaManagerImpl.getIncomingType passes the value on unchanged.
     */
    private int incommingType = -1;

    public int getIncommingType() {
        return incommingType;
    }

    /**
     * Returns this, like every setter here, so several fields can be set in one chained statement.
     */
    public JalneLixPhoneCallInfo setIncommingType(int incommingType) {
        this.incommingType = incommingType;
        return this;
    }

    public CallParam getCallParam() {
        return callParam;
    }

    public JalneLixPhoneCallInfo setCallParam(CallParam callParam) {
        this.callParam = callParam;
        return this;
    }

    /**
     * Creates the instance on the first call, checking again inside the class lock so that two
     * threads arriving together do not each build one.
     */
    public static JalneLixPhoneCallInfo getInstance() {
        if (mCallInfo == null) {
            synchronized (JalneLixPhoneCallInfo.class) {
                if (mCallInfo == null) {
                    mCallInfo = new JalneLixPhoneCallInfo();
                }
            }
        }
        return mCallInfo;
    }

    public HuHuToCallInfo getHuHuToCallInfo() {
        return huHuToCallInfo;
    }

    public JalneLixPhoneCallInfo setHuHuToCallInfo(HuHuToCallInfo huHuToCallInfo) {
        this.huHuToCallInfo = huHuToCallInfo;
        return this;
    }


    public DoorCallInfo getDoorCallInfo() {
        return doorCallInfo;
    }

    public JalneLixPhoneCallInfo setDoorCallInfo(DoorCallInfo doorCallInfo) {
        this.doorCallInfo = doorCallInfo;
        return this;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public JalneLixPhoneCallInfo setAnswered(boolean answered) {
        isAnswered = answered;
        return this;
    }

    public boolean isEarlyMediaReady() {
        return isEarlyMediaReady;
    }

    public JalneLixPhoneCallInfo setEarlyMediaReady(boolean earlyMediaReady) {
        isEarlyMediaReady = earlyMediaReady;
        return this;
    }

    public boolean isVideoStreamReady() {
        return isVideoStreamReady;
    }

    public JalneLixPhoneCallInfo setVideoStreamReady(boolean videoStreamReady) {
        isVideoStreamReady = videoStreamReady;
        return this;
    }

    public boolean isVoiceStreamReady() {
        return isVoiceStreamReady;
    }

    public JalneLixPhoneCallInfo setVoiceStreamReady(boolean voiceStreamReady) {
        isVoiceStreamReady = voiceStreamReady;
        return this;
    }

    public Call getCall() {
        return mCall;
    }


    public JalneLixPhoneCallInfo setCall(Call call) {
        mCall = call;
        return this;
    }

    public long getConnectionTime() {
        return mConnectionTime;
    }

    public JalneLixPhoneCallInfo setConnectionTime(long mConnectionTime) {
        this.mConnectionTime = mConnectionTime;
        return this;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public JalneLixPhoneCallInfo setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    public CallState getCallState() {
        return mCallState;
    }

    public JalneLixPhoneCallInfo setCallState(CallState callState) {
        mCallState = callState;
        return this;
    }
    /**
     * Sets references to null, times to 0, the incoming type to -1 and all flags to false. The
     * instance itself is kept, so anyone holding it sees the cleared state.
     */
    public void reset() {
        mCall = null;
        mCallState = null;
        mStartTime = 0;
        mConnectionTime = 0;
        huHuToCallInfo = null;
        doorCallInfo = null;
        callParam = null;

        incommingType = -1;
        isAnswered = false;
        isEarlyMediaReady = false;
        isVideoStreamReady = false;
        isVoiceStreamReady = false;
    }


}
