/*
 * Holds the settings of one SIP account: identity, password, server, proxy, registration and
 * transport options. The Builder starts from a number and password and copies the number into the
 * display and auth names. build() hands the builder to the private constructor, which applies a
 * fallback for an empty auth name and parses the expiry text into an int. Every field stays public
 * and mutable after building.
 */
package com.jalnelix.sdk.vo;

import com.valsaza.voip.sipenginev2.SipTransportType;
import com.jalnelix.config.TransportConfig;

/**
 * Sip账号配置
 */
public class SipProfileConfig {
    public String display_name;
    public String auth_name;
    public String phoneNumber;
    public String password;
    public String sip_server;
    public String proxy ;
    public boolean keepalive ;
    public boolean use_rtcp_fb;
    public boolean send_register;
    public boolean use_webrtc_mode;
    public SipTransportType transportType ;
    public int expire ;

    /**
     * auth_name falls back to phoneNumber when empty. A null auth_name or display_name throws a
     * NullPointerException at length(). An empty display_name leaves the field null rather than
     * copying the number.
     */
    private SipProfileConfig(Builder builder) {
        this.phoneNumber = builder.phoneNumber;
        if (builder.auth_name.length()>0){
            this.auth_name = builder.auth_name;
        }else {
            this.auth_name = builder.phoneNumber;
        }
        if (builder.display_name.length()>0){
            this.display_name = builder.display_name;
        }
        this.keepalive = builder.keepalive;
        this.password = builder.password;
        this.sip_server = builder.sip_server;
        this.proxy = builder.proxy;
        this.send_register = builder.send_register;
        this.use_webrtc_mode = builder.use_webrtc_mode;
        this.use_rtcp_fb = builder.use_rtcp_fb;
        // Parses the expiry text and keeps it only if positive: "3600" gives 3600, while "0" or
        // "-5" give 1800. Non-numeric text throws NumberFormatException.
        this.expire = Integer.parseInt(builder.expire) > 0 ? Integer.parseInt(builder.expire) : 1800;
        this.transportType = builder.transportType;
    }

    public static class Builder{
        public String phoneNumber;
        public String display_name ;
        public String password;
        public String auth_name;
        public String sip_server = "203.0.113.20:5060";
        public boolean keepalive = true;
        public String proxy = "";
        public boolean send_register = true;
        public String expire = "1800";
        public boolean use_webrtc_mode = false;
        public boolean use_rtcp_fb = false;
        /**
         * Read from TransportConfig when the builder is created, so a later reassignment there
         * does not reach an existing builder.
         */
        public SipTransportType transportType = TransportConfig.transportType;
        /**
         * Display and auth names start as the number, so without further setters build() gives all
         * three the same value.
         */
        public Builder(String number, String password){
            this.phoneNumber = number;
            this.password = password;
            this.display_name = number;
            this.auth_name = number;
        }

        public Builder(String number, String password,String sip_server){
            this.phoneNumber = number;
            this.password = password;
            this.sip_server = sip_server;
            this.display_name = number;
            this.auth_name = number;
        }
        public Builder setUseRtcpFb(boolean use_rtcp_fb) {
            this.use_rtcp_fb = use_rtcp_fb;
            return this;
        }
        public Builder setUseWebrtcMode(boolean use_webrtc_mode) {
            this.use_webrtc_mode = use_webrtc_mode;
            return this;
        }
        public Builder setProxy(String proxy) {
            this.proxy = proxy;
            return this;
        }
        /**
         * Kept as text until build() parses it, so invalid text only fails at that point.
         */
        public Builder setExpire(String expire) {
            this.expire = expire;
            return this;
        }
        public Builder setSipServer(String sip_server) {
            this.sip_server = sip_server;
            return this;
        }
        public Builder setSendRegister(boolean send_register) {
            this.send_register = send_register;
            return this;
        }
        public Builder setTransportType(SipTransportType transportType){
            this.transportType = transportType;
            return this;
        }
        public Builder setAuthName(String authName){
            this.auth_name = authName;
            return this;
        }
        public Builder setDisplayName(String name){
            this.display_name = name;
            return this;
        }

        public Builder setPassword(String password){
            this.password = password;
            return this;
        }
        public Builder setPhoneNumber(String number){
            this.phoneNumber = number;
            return this;
        }

        public SipProfileConfig build(){
            return new SipProfileConfig(this);
        }
    }
}
