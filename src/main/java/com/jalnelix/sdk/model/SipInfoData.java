/*
 * Holds the SIP account and transport settings, the MQTT endpoint and topics, and related account
 * identifiers for one user, and can be Java-serialized. Callers build it with the three-argument
 * constructor, then add transport values through the chainable setters. isNoReStart and
 * isNoReRegister compare two instances on separate field groups, so a caller can tell whether new
 * settings change the transport group, the account group, or neither.
 */
package com.jalnelix.sdk.model;

import java.io.Serializable;
import java.util.List;

public class SipInfoData implements Serializable {

    public String sip_no;
    public String sip_password;
    public String sip_domain;

    /**
     * The ice, rtcp_fb and port fields are strings; isNoReStart compares ice and the three ports,
     * while isNoReRegister compares rtcp_fb.
     */
    public String ice;
    public String rtcp_fb;
    public String tls_port;
    public String tcp_port;
    public String udp_port;

    public String mqtt_host;
    public String mqtt_port;

    public String user_id;
    private String app_name;
    private String open_id;

    private String id_card_api_key;
    private String id_card_api_secret;

    /**
     * Public and mutable; the getter returns the same list reference, so changes made through it
     * affect this object.
     */
    public List<String> topic;

    public List<String> getTopic() {
        return topic;
    }

    public void setTopic(List<String> topic) {
        this.topic = topic;
    }

    /**
     * Sets only the three account fields; every other field starts null until its setter runs.
     */
    public SipInfoData(String sip_no, String sip_password, String sip_domain) {
        super();
        this.sip_password = sip_password;
        this.sip_no = sip_no;
        this.sip_domain = sip_domain;
    }

    /**
     * The transport setters return this, so a full object can be built as new SipInfoData(no, pwd,
     * domain).setUdpPort(u).setTcpPort(t).setIce(i).
     */
    public SipInfoData setUdpPort(String udp_port) {
        this.udp_port = udp_port;
        return this;
    }

    public SipInfoData setTlsPort(String tls_port) {
        this.tls_port = tls_port;
        return this;
    }

    public SipInfoData setTcpPort(String tcp_port) {
        this.tcp_port = tcp_port;
        return this;
    }

    public SipInfoData setRtcpFb(String rtcp_fb) {
        this.rtcp_fb = rtcp_fb;
        return this;
    }

    public SipInfoData setIce(String ice) {
        this.ice = ice;
        return this;
    }

    public String getMqtt_host() {
        return mqtt_host;
    }

    public void setMqtt_host(String mqtt_host) {
        this.mqtt_host = mqtt_host;
    }

    public String getMqtt_port() {
        return mqtt_port;
    }

    public void setMqtt_port(String mqtt_port) {
        this.mqtt_port = mqtt_port;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getId_card_api_key() {
        return id_card_api_key;
    }

    public void setId_card_api_key(String id_card_api_key) {
        this.id_card_api_key = id_card_api_key;
    }

    public String getId_card_api_secret() {
        return id_card_api_secret;
    }

    public void setId_card_api_secret(String id_card_api_secret) {
        this.id_card_api_secret = id_card_api_secret;
    }

    /**
     * Returns true only when ice, tls_port, tcp_port and udp_port all match, with two nulls
     * counting as equal; the account fields are ignored. For example, instances that differ only
     * in sip_password return true, while udp_port "5060" against null returns false. A null
     * argument gives false, and so does an instance of a subclass, because getClass must match.
     */
    public boolean isNoReStart(SipInfoData another) {
        if (this == another) return true;
        if (another == null) return false;
        if (getClass() != another.getClass()) return false;

        if (ice != null ? !ice.equals(another.ice) : another.ice != null) return false;
        if (tls_port != null ? !tls_port.equals(another.tls_port) : another.tls_port != null)
            return false;
        if (tcp_port != null ? !tcp_port.equals(another.tcp_port) : another.tcp_port != null)
            return false;
        return udp_port != null ? udp_port.equals(another.udp_port) : another.udp_port == null;
    }

    /**
     * Same null-safe comparison over sip_no, sip_password, sip_domain and rtcp_fb; ports and ice
     * are ignored, so two instances that differ only in tcp_port return true here but false from
     * isNoReStart.
     */
    public boolean isNoReRegister(SipInfoData another) {
        if (this == another) return true;
        if (another == null) return false;
        if (getClass() != another.getClass()) return false;

        if (sip_no != null ? !sip_no.equals(another.sip_no) : another.sip_no != null) return false;
        if (sip_password != null ? !sip_password.equals(another.sip_password) : another.sip_password != null)
            return false;
        if (sip_domain != null ? !sip_domain.equals(another.sip_domain) : another.sip_domain != null)
            return false;
        return rtcp_fb != null ? rtcp_fb.equals(another.rtcp_fb) : another.rtcp_fb == null;

    }

    @Override
    public String toString() {
        return "SipInfoData{" +
                "topic=" + topic +
                ", sip_no='" + sip_no + '\'' +
                ", sip_password='" + sip_password + '\'' +
                ", sip_domain='" + sip_domain + '\'' +
                ", ice='" + ice + '\'' +
                ", rtcp_fb='" + rtcp_fb + '\'' +
                ", tls_port='" + tls_port + '\'' +
                ", tcp_port='" + tcp_port + '\'' +
                ", udp_port='" + udp_port + '\'' +
                ", mqtt_host='" + mqtt_host + '\'' +
                ", mqtt_port='" + mqtt_port + '\'' +
                ", user_id='" + user_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", open_id='" + open_id + '\'' +
                ", id_card_api_key='" + id_card_api_key + '\'' +
                ", id_card_api_secret='" + id_card_api_secret + '\'' +
                '}';
    }
}
