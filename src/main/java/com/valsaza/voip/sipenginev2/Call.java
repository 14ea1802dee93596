package com.valsaza.voip.sipenginev2;

import com.valsaza.voip.mediaengine.MediaStream;

import java.util.HashMap;

/**
 * One SIP call.
 */
public interface Call {
  void Accept();

  void Accept(boolean enableVideo, boolean enableData);

  void Reject(int status_code, String reason_text);

  int Hangup();

  int UpdateCall(boolean enableVideo);

  int Hold();

  int UnHold();

  int SendDtmf(DtmfMethod mode, String digits, boolean asyn);

  // The remote number.
  String GetCallerId();

  Direction GetDirection();

  CallState GetCallState();

  boolean GetSupportVideo();

  boolean GetSupportData();

  SipProfile GetProfile();

  MediaStream GetMediaStream();

  int GetErrorCode();

  String GetErrorReason();

  CallReport GetCallReport();

  String CallStateName(CallState state);

  // Stays the same for the whole call.
  String GetUniqueId();

  String GetDeviceType();

  // The X- headers of the call's INVITE.
  HashMap<String, String> GetExtensionHeaderMap();
}
