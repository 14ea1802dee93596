/*
 * Observer for registration outcomes, set through
 * RegistrationManager.RegisterRegistrationObserver; failures also carry the SIP status code and
 * reason phrase.
 */
package com.valsaza.voip.sipenginev2;

/**
 * Engine upcalls for registrations, made from SipEngine.RunEventLoop.
 */
public interface RegistrationEventListener {
  void OnRegistrationProgress(SipProfile profile);

  void OnRegistrationSuccess(SipProfile profile);

  void OnRegistrationCleared(SipProfile profile);

  void OnRegistrationFailed(SipProfile profile, int status_code, String reason_phrase);
}
