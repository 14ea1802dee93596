/*
 * Java facade over one native call: every method passes the handle given at construction, plus any
 * arguments, to a private native method, and most return that result unchanged. Enums go across as
 * their IntgerValue codes. Int codes coming back are mapped to Direction and CallState by
 * comparing them with those codes. Methods that return a profile, media stream or report get a
 * further native handle and wrap it in a new Java object on each call. The two Accept overloads
 * reach different native methods, Accept and Accept2.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.mediaengine.MediaStream;
import com.valsaza.voip.mediaengine.impl.MediaStreamImpl;
import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallReport;
import com.valsaza.voip.sipenginev2.CallState;
import com.valsaza.voip.sipenginev2.Direction;
import com.valsaza.voip.sipenginev2.DtmfMethod;
import com.valsaza.voip.sipenginev2.SipProfile;

import java.util.HashMap;

public class CallImpl implements Call {
  /**
   * Final handle to the native call; subclasses can read it, but nothing can reassign it after
   * construction.
   */
  protected final long nativePtr;

  public CallImpl(long native_ptr) {
    nativePtr = native_ptr;
  }

  @Override
  public void Accept() {
    Accept(nativePtr);
  }

  @Override
  public void Reject(int status_code, String reason_text) {
    Reject(nativePtr, status_code, reason_text);
  }

  @Override
  public int Hangup() {
    return Hangup(nativePtr);
  }

  @Override
  public int UpdateCall(boolean enableVideo) {
    return UpdateCall(nativePtr, enableVideo);
  }

  @Override
  public int Hold() {
    return Hold(nativePtr);
  }

  @Override
  public int UnHold() {
    return UnHold(nativePtr);
  }

  @Override
  public int SendDtmf(DtmfMethod mode, String digits, boolean asyn) {
    // The DTMF method enum is sent as its int code; a null mode throws NullPointerException before
    // any native call.
    return SendDtmf(nativePtr, mode.IntgerValue(), digits, asyn);
  }

  @Override
  public String GetCallerId() {
    return GetCallerId(nativePtr);
  }

  @Override
  public Direction GetDirection() {
    // Only the Incoming code is tested, so any other value, including a code for neither
    // direction, yields Outgoing.
    return GetDirection(nativePtr) == Direction.Incoming.IntgerValue() ?
        Direction.Incoming : Direction.Outgoing;
  }

  @Override
  public CallState GetCallState() {
    // The native state is fetched once and then compared with each CallState code in turn. For
    // example, a code equal to CallState.Ringing.IntgerValue() fails the first five tests and
    // returns Ringing, while a code that matches none of the fourteen listed states returns
    // Unknown.
    int state = GetCallState(nativePtr);
    return state == CallState.NewCall.IntgerValue() ?
        CallState.NewCall :
        state == CallState.Cancel.IntgerValue() ?
            CallState.Cancel :
            state == CallState.Failed.IntgerValue() ?
                CallState.Failed :
                state == CallState.Rejected.IntgerValue() ?
                    CallState.Rejected :
                    state == CallState.EarlyMedia.IntgerValue() ?
                        CallState.EarlyMedia :
                        state == CallState.Ringing.IntgerValue() ?
                            CallState.Ringing :
                        state == CallState.Answered.IntgerValue() ?
                            CallState.Answered :
                        state == CallState.Hangup.IntgerValue() ?
                            CallState.Hangup :
                        state == CallState.Pausing.IntgerValue() ?
                            CallState.Pausing :
                        state == CallState.Paused.IntgerValue() ?
                            CallState.Paused :
                        state == CallState.Resuming.IntgerValue() ?
                            CallState.Resuming :
                        state == CallState.Resumed.IntgerValue() ?
                             CallState.Resumed :
                        state == CallState.Updating.IntgerValue() ?
                             CallState.Updating :
                        state == CallState.Updated.IntgerValue() ?
                             CallState.Updated : CallState.Unknown;
  }

  @Override
  public boolean GetSupportVideo() {
    return GetSupportVideo(nativePtr);
  }
  @Override
  public boolean GetSupportData() {
    return GetSupportData(nativePtr);
  }

  @Override
  public SipProfile GetProfile() {
    // The returned handle is wrapped in a new SipProfileImpl each time, so two calls never return
    // the same Java object.
    long profilePtr = GetProfile(nativePtr);
    return new SipProfileImpl(profilePtr);
  }

  @Override
  public MediaStream GetMediaStream() {
    long streamPtr = GetMediaStream(nativePtr);
    // Same pattern for the media stream: a new MediaStreamImpl around the handle just returned.
    return new MediaStreamImpl(streamPtr);
  }

  @Override
  public int GetErrorCode() {
    return GetErrorCode(nativePtr);
  }

  @Override
  public String GetErrorReason() {
    return GetErrorReason(nativePtr);
  }

  @Override
  public CallReport GetCallReport() {
   // The report handle is wrapped without inspection, so CallReportImpl receives whatever value
   // native code returned.
   long ptr = GetCallReport(nativePtr);
   return new CallReportImpl(ptr);
  }

  @Override
  public String CallStateName(CallState state) {
    // Native code looks up the state name from the enum's int code, not from the Java enum name.
    return CallStateName(nativePtr, state.IntgerValue());
  }

  @Override
  public String GetUniqueId() {
    return GetUniqueId(nativePtr);
  }

  @Override
  public void Accept(boolean enableVideo, boolean enableData) {
    // This overload reaches the native Accept2 rather than Accept, carrying the video and data
    // flags with it.
    Accept2(nativePtr, enableVideo, enableData);
  }

  @Override
  public String GetDeviceType() {
    return GetDeviceType(nativePtr);
  }

  @Override
  public HashMap<String, String> GetExtensionHeaderMap() {
    // The map is built by native code and handed back as is.
    return GetExtensionHeaderMap(nativePtr);
  }


  /**
   * Native interface implementation
   */
  private native void Accept(long native_ptr);

  private native void Accept2(long native_ptr, boolean enableVideo, boolean enableData);

  private native void Reject(long native_ptr, int status_code, String reason_text);

  private native int Hangup(long native_ptr);

  private native int UpdateCall(long native_ptr, boolean enableVideo);

  private native int Hold(long native_ptr);

  private native int UnHold(long native_ptr);

  private native int SendDtmf(long native_ptr, int cmode, String digits, boolean asyn);

  private native String GetCallerId(long native_ptr);

  private native int GetDirection(long native_ptr);

  private native int GetCallState(long native_ptr);

  private native boolean GetSupportVideo(long native_ptr);

  private native boolean GetSupportData(long native_ptr);

  private native long GetProfile(long native_ptr);

  private native long GetMediaStream(long native_ptr);

  private native int GetErrorCode(long native_ptr);

  private native String GetErrorReason(long native_ptr);

  private native long GetCallReport(long native_ptr);

  private native String CallStateName(long native_ptr, int state);

  private native String GetUniqueId(long native_ptr);

  private native String GetDeviceType(long native_ptr);

  private native HashMap<String, String> GetExtensionHeaderMap(long native_ptr);
}
