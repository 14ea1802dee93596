/*
 * Java facade over a native video stream. Most public methods pass their arguments, along with the
 * handle stored at construction, to a private native method of the same or a related name, and
 * return that method's result unchanged. The Java side does only a little work itself: it converts
 * media direction to and from int codes, and it builds a CallStatistics object from two separate
 * native reads. Every call depends on the handle given to the constructor, and nothing here checks
 * it, so the native side decides what a zero or stale handle does.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.CallStatistics;
import com.valsaza.voip.mediaengine.MediaDirection;
import com.valsaza.voip.mediaengine.VideoStream;
import com.valsaza.voip.mediaengine.VideoStreamObserver;

public class VideoStreamImpl implements VideoStream {
  /**
   * Handle to the native stream object; only the constructor sets it, and it is the first argument
   * of every native method below.
   */
  private long nativePtr = 0;
  
  public VideoStreamImpl(long native_ptr)
  {
    nativePtr = native_ptr;
  }

  @Override
  public int SetupVideoStream(int camera_index, long video_device, long remote_render,
      int capture_rotate, int video_width, int video_height, int bandwidth_in_kbps, int frame_rate) {
    // The int result comes straight from native code; camera index, size, bandwidth and frame rate
    // are not checked on the Java side.
    return SetupVideoStream(nativePtr, camera_index, video_device, remote_render, capture_rotate, 
        video_width, video_height, bandwidth_in_kbps, frame_rate);
  }

  @Override
  public int RegisterVideoStreamObserver(VideoStreamObserver cb) {
    return RegisterVideoStreamObserver(nativePtr, cb);
  }

  @Override
  public int DeRegisterVideoStreamObserver() {
    return DeRegisterVideoStreamObserver(nativePtr);
  }

  @Override
  public int ChangeCaptureVideoSize(short width, short height) {
    return ChangeCaptureVideoSize(nativePtr, width, height);
  }

  @Override
  public int ChangeSendBitRate(int bitrateBps) {
    return ChangeSendBitRate(nativePtr, bitrateBps);
  }

  @Override
  public int ChangeCamera(int idx, int capture_rotate, Object local_render) {
    return ChangeCamera(nativePtr, idx, capture_rotate, local_render);
  }

  @Override
  public int ChangeRemoteRender(Object video_render) {
    return ChangeRemoteRender(nativePtr, video_render);
  }

  @Override
  public int ChangeLocalRender(Object video_render) {
    return ChangeLocalRender(nativePtr, video_render);
  }

  @Override
  public int GetCaptureRotation() {
    return GetCaptureRotation(nativePtr);
  }

  @Override
  public int ChangeCaptureRotation(int rotate) {
    return ChangeCaptureRotation(nativePtr, rotate);
  }

  @Override
  public CallStatistics GetCallStatistics() {
    // Each call builds a fresh CallStatistics, and its two fields are filled by separate native
    // calls, so fractionLost and rttMs are read one after the other rather than in a single step.
    CallStatistics statistics = new CallStatistics();
    statistics.fractionLost = GetCallStatisticsFractionLost(nativePtr);
    statistics.rttMs = GetCallStatisticsRttMs(nativePtr);
    return statistics;
  }
  @Override
  public int SetMediaDirection(MediaDirection dir) {
    // The enum is turned into its int code before it crosses to native code; a null dir throws
    // NullPointerException here.
    return SetMediaDirection(nativePtr, dir.IntgerValue());
  }

  @Override
  public MediaDirection GetMediaDirection() {
    // The native int is mapped back through MediaDirection.fromInt, so that method decides what an
    // unrecognised code becomes.
    return MediaDirection.fromInt(GetMediaDirection(nativePtr));
  }

  @Override
  public int GetLocalStreamSnapshot(String filePathName)
  {
    return GetLocalStreamSnapshot(nativePtr, filePathName);
  }

  @Override
  public int GetRemoteStreamSnapshot(String filePathName)
  {
    return GetRemoteStreamSnapshot(nativePtr, filePathName);
  }
  @Override
  public boolean StreamIsAvailable() {
    // The Java name differs from the native one, which is VideoStreamIsAvailable.
    return VideoStreamIsAvailable(nativePtr);
  }


  /**
   * Native interface implementation
   */
  private native int SetupVideoStream(long native_ptr,int camera_index, long video_device, long remote_render,
    int capture_rotate, int video_width, int video_height, int bandwidth_in_kbps, int frame_rate);

  private native int RegisterVideoStreamObserver(long native_ptr, VideoStreamObserver cb);

  private native int DeRegisterVideoStreamObserver(long native_ptr);

  private native int ChangeCaptureVideoSize(long native_ptr, short width, short height);

  private native int ChangeSendBitRate(long native_ptr, int bitrateBps);

  private native int ChangeCamera(long native_ptr, int idx, int capture_rotate, Object local_render);

  private native int ChangeRemoteRender(long native_ptr, Object video_render);

  private native int ChangeLocalRender(long native_ptr, Object video_render);

  private native int GetCaptureRotation(long native_ptr);

  private native int ChangeCaptureRotation(long native_ptr, int rotate);

  private native int GetCallStatisticsFractionLost(long native_ptr);

  private native int GetCallStatisticsRttMs(long native_ptr);

  private native int SetMediaDirection(long native_ptr, int dir);

  private native int GetMediaDirection(long native_ptr);

  private native int GetLocalStreamSnapshot(long native_ptr, String filePathName);

  private native int GetRemoteStreamSnapshot(long native_ptr, String filePathName);

  private native boolean VideoStreamIsAvailable(long native_ptr);
}
