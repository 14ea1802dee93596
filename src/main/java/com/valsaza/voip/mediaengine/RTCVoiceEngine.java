/*
 * Engine-wide audio settings from MediaEngine.GetVoiceEngine, unlike the per-call AudioStream.
 * Echo cancellation, gain control and noise suppression each take an enable flag plus a mode or
 * level. The remaining methods cover volumes, input level and indexed playout and recording
 * devices.
 */
package com.valsaza.voip.mediaengine;

/**
 * Audio processing and devices of the voice engine.
 */
public interface RTCVoiceEngine {
    int SetAECMode(int enable, int aecMode);

    int SetAGCMode(int enable, int agcMode);

    int SetNSMode(int enable, int nsLevel);

    int SetSpeakerVolume(int volume);

    int SetMicVolume(int volume);

    int GetSpeakerVolume();

    int GetMicVolume();

    int GetSpeechInputLevel();

    int GetNumOfPlayoutDevices();

    int GetNumOfRecordingDevices();

    String GetRecordingDeviceName(int index);

    String GetPlayoutDeviceName(int index);

    int SetPlayoutDevice(int index);

    int SetRecordingDevice(int index);

    int SetLoudspeakerStatus(boolean enable);
}
