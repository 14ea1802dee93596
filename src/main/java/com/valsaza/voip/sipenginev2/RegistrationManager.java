/*
 * Per-profile registration control reached from SipEngine.GetRegistrationManager. Outcomes reach
 * the observer set by RegisterRegistrationObserver, and SetNetworkReachable tells the engine
 * whether the network is up.
 */
package com.valsaza.voip.sipenginev2;

/**
 * REGISTER, un-REGISTER and refresh of profiles.
 */
public interface RegistrationManager {
  void MakeRegister(SipProfile profile);

  void MakeDeRegister(SipProfile profile);

  void RefreshRegistration(SipProfile profile);

  void RegisterRegistrationObserver(RegistrationEventListener cb);

  void DeRegisterRegistrationObserver();

  void SetNetworkReachable(boolean reachable);

  boolean ProfileIsRegistered(SipProfile profile);
}
