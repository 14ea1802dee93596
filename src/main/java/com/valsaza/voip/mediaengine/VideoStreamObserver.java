package com.valsaza.voip.mediaengine;

/**
 * Engine upcalls with the rates and size of a call's video.
 */
public interface VideoStreamObserver {
    void OnIncomingRate(int video_channel, int framerate, int bitrate);

    void OnOutgoingRate(int video_channel, int framerate, int bitrate);

    void OnVideoFrameSizeChanged(int video_channel, int width, int height);
}
