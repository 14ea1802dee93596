package com.valsaza.voip.sipenginev2;

/**
 * SIP Profile
 */
public abstract class SipProfile {
  // A string identification for this profile.
  public String profile_name = "";

  // User name for this profile.
  public String username = "";

  // A string displayname for this profile.
  public String displayname = "";

  // Authentication name for this profile.
  public String auth_name = "";

  // Authentication password for this profile.
  public String password = "";

  // Domain for this profile.
  public String domain = "";

  // Proxy for this profile.
  public String proxy = "";

  // realm, used for authentication
  public String realm = "";

  // Enable/disable periodic keep-alive SIP transmission.
  // This setting is enabled by default.
  public boolean keepalive = true;

  // REGISTER expire interval in seconds.
  public int register_expire = 1800;


  // Transport of SIP signalling.
  // check type {@link SipTransportType}
  // default is TCP.
  public SipTransportType trans_type = SipTransportType.TCP;


  // Enable WebRTC mode.
  // default is enabled
  public boolean webrtc_mode = true;

  // Use RTCP feedback.
  // default is enabled
  public boolean rtcp_fb = true;

  // If auto register after the profile is added. Default true.
  public boolean send_register = true;


  // Add the APNS token to the contact of this profile.
  // default is disabled.
  public boolean contact_add_apns_token = false;

  // APNS token, you should provide an APNS token for this profile.
  public String apns_token = "";


  /**
   * Fields keep the defaults declared above until set. For example, REGISTER expires after 1800 s
   * (30 minutes) and transport is TCP.
   */
  public SipProfile() {
  }

  /**
   * Subclasses decide how the field values are stored.
   */
  public abstract void Save();
}
