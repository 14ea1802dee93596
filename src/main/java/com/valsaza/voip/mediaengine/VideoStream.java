/*
 * Per-call video reached from MediaStream.GetVideoStream. SetupVideoStream binds the camera,
 * native device and remote render handles with rotation, size, bandwidth and frame rate. Later
 * calls swap the camera, renders, rotation, size or bitrate, and a registered VideoStreamObserver
 * receives rate and size updates.
 */
package com.valsaza.voip.mediaengine;

/**
 * Video part of a call's media.
 */
public interface VideoStream {
    int SetupVideoStream(int camera_index, long video_device, long remote_render,
        int capture_rotate, int video_width, int video_height, int bandwidth_in_kbps, int frame_rate);

    int RegisterVideoStreamObserver(VideoStreamObserver cb);

    int DeRegisterVideoStreamObserver();

    int ChangeCaptureVideoSize(short width, short height);

    /**
     * Takes bits per second, while SetupVideoStream takes kbps: 512 kbps there is 512000 here.
     */
    int ChangeSendBitRate(int bitrateBps);

    int ChangeCamera(int idx, int capture_rotate, Object local_render);

    int ChangeRemoteRender(Object video_render);

    int ChangeLocalRender(Object video_render);

    int GetCaptureRotation();

    int ChangeCaptureRotation(int rotate);

    CallStatistics GetCallStatistics();

    int SetMediaDirection(MediaDirection dir);

    MediaDirection GetMediaDirection();

    int GetLocalStreamSnapshot(String filePathName);

    int GetRemoteStreamSnapshot(String filePathName);

    boolean StreamIsAvailable();
}
