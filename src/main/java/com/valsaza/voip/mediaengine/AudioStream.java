/*
 * Per-call audio controls reached from MediaStream.GetAudioStream: output scaling and speech
 * level, microphone and speaker mute with their getters, media direction, and loss and round-trip
 * statistics.
 */
package com.valsaza.voip.mediaengine;

/**
 * Audio part of a call's media.
 */
public interface AudioStream {
    int SetOutputVolumeScaling(float scaling);

    int GetSpeechOutputLevel();

    int MuteMic(boolean bEnable);

    int MuteSpk(boolean bEnable);

    CallStatistics GetCallStatistics();

    int SetMediaDirection(MediaDirection dir);

    MediaDirection GetMediaDirection();

    boolean GetMicMute();

    boolean GetSpkMute();

    boolean StreamIsAvailable();
}
