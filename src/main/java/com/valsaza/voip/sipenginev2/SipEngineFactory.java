/*
 * Process-wide factory for engines. Class loading runs the static block that loads the native
 * sipenginev2 library. instance() lazily creates the single factory under a lock. CreateSipEngine
 * asks the native side for an engine handle and wraps it.
 */
package com.valsaza.voip.sipenginev2;

import android.content.Context;

import com.valsaza.voip.sipenginev2.impl.SipEngineImpl;

/**
 * Loads the native engine library and creates engines.
 */
public class SipEngineFactory {
  static {
    // Runs once when the class loads, before CreateEngine can be called.
    System.loadLibrary("sipenginev2");
  }

  private static SipEngineFactory the_factory_ = null;

  public static synchronized SipEngineFactory instance() {
    if (the_factory_ == null) {
      the_factory_ = new SipEngineFactory();
    }
    return the_factory_;
  }

  /**
   * Each call requests a new native handle and returns a new SipEngineImpl; nothing is cached
   * here.
   */
  public SipEngine CreateSipEngine(Context context) {
    long ptr = CreateEngine(context);
    return new SipEngineImpl(ptr);
  }

  /**
   * Native interface implementation
   */
  private native long CreateEngine(Context context);
}
