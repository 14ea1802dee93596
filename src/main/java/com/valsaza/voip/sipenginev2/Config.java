/*
 * Settings object tied to a native config handle. Its public fields begin at the defaults below,
 * and the caller edits them directly. Save then passes the handle so the engine picks them up.
 * With the defaults, RTP uses ports 30000 to 65535, and logging is on at Info, code 3.
 */
package com.valsaza.voip.sipenginev2;

/**
 * Engine settings, read from the engine by SipEngine.GetDefaultConfig and written back by Save.
 * A port of 0 lets the engine pick one.
 */
public class Config {
  public int udp_port = 5060;
  public int tcp_port = 5060;
  public int tls_port = 5061;
  public boolean log_on = true;
  public LogLevel log_level = LogLevel.Info;
  public String user_agent = "";
  public String stun_server = "";
  public int stun_server_port = 0;
  public String turn_server = "";
  public int turn_server_port = 0;
  public String turn_username = "";
  public String turn_password = "";
  public boolean use_turn_for_callee = false;
  public int rtp_port_start = 30000;
  public int rtp_port_end = 65535;
  public int rtp_packet_timeout_ms = 0;
  public String audio_codecs = "";
  public String video_codecs = "";

  /**
   * Set only by the constructor; it is the handle the native Save receives.
   */
  private long nativePtr = 0;

  public Config(long native_ptr) {
    nativePtr = native_ptr;
  }

  public void Save() {
    Save(nativePtr);
  }

  @Override
  public String toString() {
    // Prints every public field except turn_username and turn_password.
    return "Config{udp_port=" + udp_port + ", tcp_port=" + tcp_port + ", tls_port=" + tls_port
        + ", log_on=" + log_on + ", log_level=" + log_level + ", user_agent='" + user_agent + '\''
        + ", stun_server='" + stun_server + '\'' + ", stun_server_port=" + stun_server_port
        + ", turn_server='" + turn_server + '\'' + ", turn_server_port=" + turn_server_port
        + ", use_turn_for_callee=" + use_turn_for_callee + ", rtp_port_start=" + rtp_port_start
        + ", rtp_port_end=" + rtp_port_end + ", rtp_packet_timeout_ms=" + rtp_packet_timeout_ms
        + ", audio_codecs='" + audio_codecs + '\'' + ", video_codecs='" + video_codecs + '\'' + '}';
  }

  /**
   * Native interface implementation: the engine reads the public fields of this object.
   */
  private native void Save(long native_ptr);
}
