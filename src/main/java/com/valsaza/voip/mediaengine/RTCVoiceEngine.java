package com.valsaza.voip.mediaengine;

/**
 * Audio processing and devices of the voice engine.
 */
public interface RTCVoiceEngine {
    int SetAECMode(int audio_mode, int audio_route);

    int SetAGCMode(int AGCMode, int volume);

    int SetNSMode(int NSMode, int nsLevel);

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
