package com.valsaza.voip.sipenginev2;

/**
 * Profiles keyed by name.
 */
public interface SipProfileManager {
  SipProfile createSipProfile(String name);

  // null when no profile has that name.
  SipProfile selectSipProfile(String name);

  boolean deleteSipProfile(SipProfile profile);
}
