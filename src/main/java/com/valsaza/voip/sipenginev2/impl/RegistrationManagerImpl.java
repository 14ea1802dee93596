/*
 * Java facade over the native registration manager. The register, deregister, refresh and status
 * methods take a SipProfile, cast it to SipProfileImpl, and pass both the manager handle and the
 * profile's own native handle to native code. Observer registration takes a listener and
 * deregistration takes none, and the network reachability flag is passed on as is.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.sipenginev2.RegistrationEventListener;
import com.valsaza.voip.sipenginev2.RegistrationManager;
import com.valsaza.voip.sipenginev2.SipProfile;

public class RegistrationManagerImpl implements RegistrationManager {

  private long nativePtr = 0;

  public RegistrationManagerImpl(long native_ptr) {
    nativePtr = native_ptr;
  }

  @Override
  public void MakeRegister(SipProfile profile) {
    // A profile that is not a SipProfileImpl throws ClassCastException here, before anything
    // reaches native code; the same holds for the other profile methods.
    SipProfileImpl profileImpl = (SipProfileImpl) profile;
    MakeRegister(nativePtr, profileImpl.GetNativePtr());
  }

  @Override
  public void MakeDeRegister(SipProfile profile) {
    SipProfileImpl profileImpl = (SipProfileImpl) profile;
    MakeDeRegister(nativePtr, profileImpl.GetNativePtr());
  }

  @Override
  public void RefreshRegistration(SipProfile profile) {
    SipProfileImpl profileImpl = (SipProfileImpl) profile;
    RefreshRegistration(nativePtr, profileImpl.GetNativePtr());
  }

  @Override
  public void RegisterRegistrationObserver(RegistrationEventListener cb) {
    RegisterRegistrationObserver(nativePtr, cb);
  }

  @Override
  public void DeRegisterRegistrationObserver() {
    DeRegisterRegistrationObserver(nativePtr);
  }

  @Override
  public void SetNetworkReachable(boolean reachable) {
    SetNetworkReachable(nativePtr, reachable);
  }

  @Override
  public boolean ProfileIsRegistered(SipProfile profile) {
    SipProfileImpl profileImpl = (SipProfileImpl) profile;
    // Registration status is read from native code on each call, not cached in Java.
    return ProfileIsRegistered(nativePtr, profileImpl.GetNativePtr());
  }


  /**
   * Native interface implementation
   */
  private native void RegisterRegistrationObserver(long native_prt, RegistrationEventListener cb);

  private native void DeRegisterRegistrationObserver(long native_prt);

  private native void SetNetworkReachable(long native_prt, boolean reachable);

  private native void MakeRegister(long native_prt, long profile);

  private native void MakeDeRegister(long native_prt, long profile);

  private native void RefreshRegistration(long native_prt, long profile);

  private native boolean ProfileIsRegistered(long native_prt, long profile);
}
