/*
 * Java face of one native engine: every method forwards the handle in nativePtr to a private
 * native method of the same name. The getters for the call, registration and profile managers and
 * the media engine each receive a native handle and wrap it, so every call returns a new Java
 * object. GetDefaultConfig instead receives a ready Config object. RunEventLoop must be called
 * repeatedly, because observer upcalls happen only inside it, on the calling thread.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.mediaengine.MediaEngine;
import com.valsaza.voip.mediaengine.impl.MediaEngineImpl;
import com.valsaza.voip.sipenginev2.CallManager;
import com.valsaza.voip.sipenginev2.Config;
import com.valsaza.voip.sipenginev2.RegistrationManager;
import com.valsaza.voip.sipenginev2.SipEngine;
import com.valsaza.voip.sipenginev2.SipProfileManager;

/**
 * Wraps the native engine handle. The managers are new wrappers around the engine's handles on
 * every call.
 */
public class SipEngineImpl implements SipEngine {

  /**
   * Set once by the constructor and passed on every native call.
   */
  private long nativePtr = 0;

  public SipEngineImpl(long native_ptr) {
    nativePtr = native_ptr;
  }

  @Override
  public void AddDnsServer(String dns_server) {
    AddDnsServer(nativePtr, dns_server);
  }

  @Override
  public Config GetDefaultConfig() {
    return GetDefaultConfig(nativePtr);
  }

  @Override
  public void Initialize() {
    Initialize(nativePtr);
  }

  @Override
  public CallManager GetCallManager() {
    // Two calls return two distinct CallManagerImpl objects, so compare managers by behaviour, not
    // by identity.
    return new CallManagerImpl(GetCallManager(nativePtr));
  }

  @Override
  public RegistrationManager GetRegistrationManager() {
    return new RegistrationManagerImpl(GetRegistrationManager(nativePtr));
  }

  @Override
  public SipProfileManager GetSipProfileManager() {
    return new SipProfileManagerImpl(GetSipProfileManager(nativePtr));
  }

  @Override
  public MediaEngine GetMediaEngine() {
    return new MediaEngineImpl(GetMediaEngine(nativePtr));
  }

  @Override
  public void RunEventLoop() {
    RunEventLoop(nativePtr);
  }

  @Override
  public void Terminate() {
    Terminate(nativePtr);
  }

  @Override
  public void ResetTransport() {
    ResetTransport(nativePtr);
  }

  /**
   * Native interface implementation
   */
  private native void AddDnsServer(long native_ptr, String dns_server);

  /**
   * Returns a Config object built natively, not a handle to wrap.
   */
  private native Config GetDefaultConfig(long native_ptr);

  private native void Initialize(long native_ptr);

  /**
   * These four return raw native handles; only the public getters above turn them into wrapper
   * objects.
   */
  private native long GetCallManager(long native_ptr);

  private native long GetRegistrationManager(long native_ptr);

  private native long GetSipProfileManager(long native_ptr);

  private native long GetMediaEngine(long native_ptr);

  private native void RunEventLoop(long native_ptr);

  private native void Terminate(long native_ptr);

  private native void ResetTransport(long native_ptr);
}
