package com.valsaza.voip.sipenginev2;

import com.valsaza.voip.mediaengine.MediaEngine;

/**
 * Root of the SIP and media engine. Events queue inside the engine until RunEventLoop delivers
 * them to the observers on the calling thread.
 */
public interface SipEngine {
  void AddDnsServer(String dns_server);

  // The engine's current settings; Save() on it stores them.
  Config GetDefaultConfig();

  void Initialize();

  CallManager GetCallManager();

  RegistrationManager GetRegistrationManager();

  SipProfileManager GetSipProfileManager();

  MediaEngine GetMediaEngine();

  void RunEventLoop();

  void Terminate();

  // Re-binds the transport sockets.
  void ResetTransport();
}
