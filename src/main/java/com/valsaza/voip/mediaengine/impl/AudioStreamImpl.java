/*
 * Forwards each audio stream operation to a native method, passing along the handle received at
 * construction. Integer results come straight from native code. Directions cross the boundary as
 * MediaDirection integer codes and are converted back on return.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.AudioStream;
import com.valsaza.voip.mediaengine.CallStatistics;
import com.valsaza.voip.mediaengine.MediaDirection;

public class AudioStreamImpl implements AudioStream {
    /**
     * Set only by the constructor and never checked in Java, so every call depends on the caller
     * having supplied a live native handle.
     */
    private long nativePtr = 0;

    public AudioStreamImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public int SetOutputVolumeScaling(float scaling) {
        return SetOutputVolumeScaling(nativePtr, scaling);
    }

    @Override
    public int GetSpeechOutputLevel() {
        return GetSpeechOutputLevel(nativePtr);
    }

    @Override
    public int MuteMic(boolean bEnable) {
        return MuteMic(nativePtr, bEnable);
    }

    @Override
    public int MuteSpk(boolean bEnable) {
        return MuteSpk(nativePtr, bEnable);
    }

    /**
     * Fills a new CallStatistics from two separate native calls, so loss and round-trip time are
     * read one after the other rather than as one snapshot.
     */
    @Override
    public CallStatistics GetCallStatistics() {
        CallStatistics cs = new CallStatistics();
        cs.fractionLost= GetCallStatisticsFractionLost(nativePtr);
        cs.rttMs=GetCallStatisticsRttMs(nativePtr);
        return cs;
    }

    @Override
    public int SetMediaDirection(MediaDirection dir) {
        // A null dir throws NullPointerException here, before native code is reached.
        return SetMediaDirection(nativePtr,dir.IntgerValue());
    }

    @Override
    public MediaDirection GetMediaDirection() {
        // If native code returns a code with no MediaDirection constant, fromInt throws
        // RuntimeException rather than returning a value.
        return MediaDirection.fromInt(GetMediaDirection(nativePtr));
    }

    @Override
    public boolean GetMicMute() {
        return GetMicMute(nativePtr);
    }

    @Override
    public boolean GetSpkMute() {
        return GetSpkMute(nativePtr);
    }

    @Override
    public boolean StreamIsAvailable() {
        return AudioStreamIsAvailable(nativePtr);
    }

    /**
     * Each native method takes the handle as its first argument. JNI binds these by class and
     * method name, so renaming any of them also requires a matching change in native code.
     */
    private native int SetOutputVolumeScaling(long nativePtr, float scaling);
    private native int GetSpeechOutputLevel(long nativePtr);
    private native int MuteMic(long nativePtr, boolean bEnable);
    private native int MuteSpk(long nativePtr, boolean bEnable);
    private native int SetMediaDirection(long nativePtr, int dir);
    private native int GetMediaDirection(long nativePtr);
    private native int GetCallStatisticsFractionLost(long nativePtr);
    private native int GetCallStatisticsRttMs(long nativePtr);
    private native boolean GetMicMute(long nativePtr);
    private native boolean GetSpkMute(long nativePtr);
    private native boolean AudioStreamIsAvailable(long nativePtr);

}
