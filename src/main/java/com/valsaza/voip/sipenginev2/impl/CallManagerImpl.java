/*
 * Java facade over the native call manager: it starts outgoing calls, registers a call-state
 * listener, caps the number of concurrent calls and manages extension headers. The three MakeCall
 * overloads differ in how the profile is named and in whether a separate real caller is given. All
 * three turn a zero native result into null and any other result into a new CallImpl.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.sipenginev2.Call;
import com.valsaza.voip.sipenginev2.CallManager;
import com.valsaza.voip.sipenginev2.CallStateEventListener;
import com.valsaza.voip.sipenginev2.SipProfile;

import java.util.Map;

public class CallManagerImpl implements CallManager {

  private long nativePtr = 0;

  public CallManagerImpl(long native_ptr) {
    nativePtr = native_ptr;
  }

  @Override
  public Call MakeCall(SipProfile siptProfile, String dialString, boolean enableVideo, boolean enableData, boolean rtcp_fb) {
    // The cast requires a SipProfileImpl; any other SipProfile subclass throws ClassCastException
    // before the native call.
    SipProfileImpl impl = (SipProfileImpl) siptProfile;
    long call_ptr = MakeCall(nativePtr, impl.GetNativePtr(), dialString, enableVideo, enableData, rtcp_fb);
    // A zero handle means no call was created, so null is returned instead of a wrapper.
    if (call_ptr != 0) {
      return new CallImpl(call_ptr);
    }
    return null;
  }

  @Override
  public Call MakeCall(String siptProfileName, String dialString, boolean enableVideo, boolean enableData, boolean rtcp_fb) {
    // Here the profile is named by a string and resolved by native code, so no cast or profile
    // handle is needed.
    long call_ptr = MakeCall2(nativePtr, siptProfileName, dialString, enableVideo, enableData, rtcp_fb);
    if (call_ptr != 0) {
      return new CallImpl(call_ptr);
    }
    return null;
  }

  @Override
  public Call MakeCall(SipProfile siptProfile, String realcaller, String dialString,
      boolean enableVideo, boolean enableData, boolean rtcp_fb) {
    SipProfileImpl impl = (SipProfileImpl) siptProfile;
    long call_ptr = MakeCall3(nativePtr, impl.GetNativePtr(), realcaller, dialString, enableVideo, enableData, rtcp_fb);
    if (call_ptr != 0) {
      return new CallImpl(call_ptr);
    }
    return null;
  }

  @Override
  public boolean RegisterCallStateObserver(CallStateEventListener cb) {
    return RegisterCallStateObserver(nativePtr, cb);
  }

  @Override
  public void DeRegisterCallStateObserver() {
    DeRegisterCallStateObserver(nativePtr);
  }

  @Override
  public void SetMaxConcurrentCall(int count) {
    SetMaxConcurrentCall(nativePtr, count);
  }

  @Override
  public int PutExtensionHeaderMap(Map<String, String> map) {
    // Clearing first makes this call replace the native header set rather than merge into it. An
    // empty map leaves the set empty. A null map throws NullPointerException after the clear has
    // already run.
    ClearExtensionHeaderMap(nativePtr);
    for (String key : map.keySet()) {
      String value = map.get(key);
      PutExtensionHeaderMap(nativePtr, key, value);
    }
    // The result is 0 no matter what the native puts did, since they return nothing.
    return 0;
  }

  @Override
  public Call[] GetCalls() {
    return GetCallList(nativePtr);
  }

  /**
   * Native interface implementation
   */
  private native long MakeCall(long local_ptr, long siptProfile, String dialString,
      boolean enableVideo, boolean enableData, boolean rtcp_fb);

  private native long MakeCall2(long local_ptr, String siptProfileName, String dialString,
      boolean enableVideo, boolean enableData, boolean rtcp_fb);

  private native long MakeCall3(long local_ptr, long sip_profile_ptr, String realcaller, String dialString,
      boolean enableVideo, boolean enableData, boolean rtcp_fb);

  private native boolean RegisterCallStateObserver(long local_ptr, CallStateEventListener cb);

  private native void DeRegisterCallStateObserver(long local_ptr);

  private native void SetMaxConcurrentCall(long native_ptr, int max_calls_hold);

  private native void PutExtensionHeaderMap(long native_ptr, String key, String val);

  private native void ClearExtensionHeaderMap(long native_ptr);

  private native Call[] GetCallList(long native_ptr);
}
