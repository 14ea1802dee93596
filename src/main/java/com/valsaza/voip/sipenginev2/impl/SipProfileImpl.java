package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.sipenginev2.SipProfile;

/**
 * Wraps a native profile handle. The fields are read from the engine when the wrapper is made,
 * and Save() writes them back.
 */
public class SipProfileImpl extends SipProfile {

  private long nativePtr = 0;

  public SipProfileImpl(long native_ptr) {
    nativePtr = native_ptr;
    Load(nativePtr);
  }

  public long GetNativePtr() {
    return nativePtr;
  }

  @Override
  public void Save() {
    Save(nativePtr);
  }

  @Override
  public String toString() {
    return "SipProfile{profile_name='" + profile_name + '\'' + ", username='" + username + '\''
        + ", displayname='" + displayname + '\'' + ", auth_name='" + auth_name + '\''
        + ", domain='" + domain + '\'' + ", proxy='" + proxy + '\'' + ", realm='" + realm + '\''
        + ", register_expire=" + register_expire + ", trans_type=" + trans_type
        + ", webrtc_mode=" + webrtc_mode + ", rtcp_fb=" + rtcp_fb + ", send_register=" + send_register + '}';
  }

  /**
   * Native interface implementation: the engine reads or fills the public fields of this object.
   */
  private native void Load(long native_ptr);

  private native void Save(long native_ptr);
}
