package com.valsaza.voip.sipenginev2;

/**
 * Engine upcalls for calls, made from SipEngine.RunEventLoop on the thread that runs it.
 * call_id is the call's handle (new CallImpl(call_id) wraps it); state is a CallState code;
 * media_type is a StreamType code.
 */
public interface CallStateEventListener {
  void OnCallStateChange(long call_id, int state);

  void OnDtmf(long call_id, String tone);

  void OnMediaStreamReady(long call_id, int media_type);
}
