/*
 * Forwards voice engine settings and queries to native methods keyed by the handle given at
 * construction. Audio processing modes, volumes and device indexes are plain ints. Every integer
 * and string result is returned without interpretation.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.RTCVoiceEngine;

public class RTCVoiceEngineImpl implements RTCVoiceEngine {
    private long nativePtr = 0;

    public RTCVoiceEngineImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public int SetAECMode(int enable, int aecMode) {
        // enable and aecMode have no typed wrapper like MediaDirection, so their accepted
        // values are defined only in native code.
        return SetAECMode(nativePtr, enable, aecMode);
    }

    @Override
    public int SetAGCMode(int enable, int agcMode) {
        // Follows the same int-coded pattern as SetAECMode: both values go to native code as
        // given.
        return SetAGCMode(nativePtr, enable, agcMode);
    }

    @Override
    public int SetNSMode(int enable, int nsLevel) {
        return SetNSMode(nativePtr, enable, nsLevel);
    }

    @Override
    public int SetSpeakerVolume(int volume) {
        // Volume is not clamped in Java; out-of-range values reach native code unchanged.
        return SetSpeakerVolume(nativePtr, volume);
    }

    @Override
    public int SetMicVolume(int volume) {
        return SetMicVolume(nativePtr, volume);
    }

    @Override
    public int GetSpeakerVolume() {
        // The returned int is passed back as is, so Java cannot tell a level from an error code.
        return GetSpeakerVolume(nativePtr);
    }

    @Override
    public int GetMicVolume() {
        return GetMicVolume(nativePtr);
    }

    @Override
    public int GetSpeechInputLevel() {
        return GetSpeechInputLevel(nativePtr);
    }

    @Override
    public int GetNumOfPlayoutDevices() {
        // The playout and recording device counts come from separate native calls and are queried
        // independently of each other.
        return GetNumOfPlayoutDevices(nativePtr);
    }

    @Override
    public int GetNumOfRecordingDevices() {
        return GetNumOfRecordingDevices(nativePtr);
    }

    @Override
    public String GetRecordingDeviceName(int index) {
        // index goes to native code unchecked; Java does not compare it against
        // GetNumOfRecordingDevices.
        return GetRecordingDeviceName(nativePtr, index);
    }

    @Override
    public String GetPlayoutDeviceName(int index) {
        return GetPlayoutDeviceName(nativePtr, index);
    }

    @Override
    public int SetPlayoutDevice(int index) {
        // Selects by the same index used for GetPlayoutDeviceName, with no Java-side validation.
        return SetPlayoutDevice(nativePtr, index);
    }

    @Override
    public int SetRecordingDevice(int index) {
        return SetRecordingDevice(nativePtr, index);
    }

    @Override
    public int SetLoudspeakerStatus(boolean enable) {
        // Unlike the int enable arguments of the mode setters, this flag crosses as a boolean.
        return SetLoudspeakerStatus(nativePtr, enable);
    }

    /**
     * Each native method takes the handle first; renaming a method or changing its parameters
     * requires matching native symbols.
     */
    private native int SetAECMode(long nativePtr, int enable, int aecMode);
    private native int SetAGCMode(long nativePtr, int enable, int agcMode);
    private native int SetNSMode(long nativePtr, int enable, int nsLevel);
    private native int SetSpeakerVolume(long nativePtr, int volume);
    private native int SetMicVolume(long nativePtr, int volume);
    private native int GetSpeakerVolume(long nativePtr);
    private native int GetMicVolume(long nativePtr);
    private native int GetSpeechInputLevel(long nativePtr);
    private native int GetNumOfPlayoutDevices(long nativePtr);
    private native int GetNumOfRecordingDevices(long nativePtr);
    private native String GetRecordingDeviceName(long nativePtr, int index);
    private native String GetPlayoutDeviceName(long nativePtr, int index);
    private native int SetPlayoutDevice(long nativePtr, int index);
    private native int SetRecordingDevice(long nativePtr, int index);
    private native int SetLoudspeakerStatus(long nativePtr, boolean enable);
}
