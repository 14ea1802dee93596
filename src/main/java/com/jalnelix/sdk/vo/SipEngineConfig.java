/*
 * Collects SIP engine settings: logging, signalling ports, STUN and TURN servers, RTP port range,
 * MTU, RTP timeout, audio processing switches and codec lists. The Builder holds defaults in
 * public fields that callers change through chained setters or by direct assignment. build()
 * passes the builder to the constructor, which copies the values, normalises the STUN address and
 * turns the AudioCodecs and VideoCodecs objects into comma-separated strings. The result exposes
 * everything as public mutable fields that later code reads directly.
 */
package com.jalnelix.sdk.vo;

import android.text.TextUtils;

import com.valsaza.voip.sipenginev2.LogLevel;
import com.jalnelix.config.SdkDefaults;

import java.io.Serializable;

public class SipEngineConfig implements Serializable{
    public boolean audio_aec;
    public LogLevel log_level;
    public boolean log_on;
    public String user_agent;
    public int udp_port;
    public int tcp_port;
    public int tls_port;
    public int mtu;
    public int rtp_packet_timeout_ms;
    public String stun_server;
    public int stun_server_port;
    public String turn_server;
    public int turn_server_port;
    public String turn_username;
    public String turn_password;
    public int rtp_port_start;
    public int rtp_port_end;
    public String audioCodecs ;
    public String videoCodecs ;
    public boolean audio_aecm;
    public boolean audio_agc;
    public boolean audio_ns;
    /**
     * Values are copied here, so reassigning builder fields after build() leaves this object
     * unchanged.
     */
    public SipEngineConfig(Builder builder) {
        this.user_agent = builder.user_agent;
        this.log_level = builder.log_level;
        this.log_on = builder.log_on;
        // A value with exactly one colon, "host:port", is kept whole in stun_server and the part
        // after the colon is stun_server_port, e.g. "host:3478" gives port 3478. A bare host is
        // kept with the Builder's stun_server_port. An empty value or more than one colon gives
        // "" and port 0.
        if (!TextUtils.isEmpty(builder.stun_server) && builder.stun_server.split(":").length==2){
            String[] hosts  = builder.stun_server.split(":");
            this.stun_server =  builder.stun_server;
            // Integer.parseInt throws NumberFormatException when the part after the colon is not a
            // number, e.g. "host:abc", so build() fails instead of falling back.
            this.stun_server_port = Integer.parseInt(hosts[1]);
        }else if (!TextUtils.isEmpty(builder.stun_server) && !builder.stun_server.contains(":")){
            this.stun_server =  builder.stun_server;
            this.stun_server_port = builder.stun_server_port;
        }else {
            this.stun_server =  "";
            this.stun_server_port = 0;
        }
        this.turn_server = builder.turn_server;
        this.turn_server_port = builder.turn_server_port;
        this.turn_username = builder.turn_username;
        this.turn_password = builder.turn_password;
        this.udp_port = builder.udp_port;
        this.tcp_port = builder.tcp_port;
        this.tls_port = builder.tls_port;
        this.rtp_port_start = builder.rtp_port_start;
        this.rtp_port_end = builder.rtp_port_end;
        this.mtu = builder.mtu;
        this.audio_aec = builder.audio_aec;
        this.audio_aecm = builder.audio_aecm;
        this.audio_agc = builder.audio_agc;
        this.audio_ns = builder.audio_ns;
        this.rtp_packet_timeout_ms = builder.rtp_packet_timeout_ms;
        // With Builder defaults these become "g729" and "H264". A codec object with nothing
        // enabled yields "". A null codec object set through the builder throws a
        // NullPointerException here.
        this.audioCodecs = builder.audioCodecs.codecsToString();
        this.videoCodecs = builder.videoCodecs.codecsToString();
    }

    @Override
    public String toString(){
        return "SipEngineConfig{audio_aec=" + this.audio_aec +
                ", log_level=" + this.log_level +
                ", log_on=" + this.log_on +
                ", user_agent='" + this.user_agent + '\'' +
                ", udp_port=" + this.udp_port +
                ", tcp_port=" + this.tcp_port +
                ", tls_port=" + this.tls_port +
                ", mtu=" + this.mtu +
                ", rtp_packet_timeout_ms=" + this.rtp_packet_timeout_ms +
                ", stun_server='" + this.stun_server + '\'' +
                ", stun_server_port=" + this.stun_server_port +
                ", turn_server='" + this.turn_server + '\'' +
                ", turn_server_port=" + this.turn_server_port +
                ", turn_username='" + this.turn_username + '\'' +
                ", turn_password='" + this.turn_password + '\'' +
                ", rtp_port_start=" + this.rtp_port_start +
                ", rtp_port_end=" + this.rtp_port_end +
                ", audioCodecs='" + this.audioCodecs + '\'' +
                ", videoCodecs='" + this.videoCodecs + '\'' +
                ", audio_aecm=" + this.audio_aecm +
                ", audio_agc=" + this.audio_agc +
                ", audio_ns=" + this.audio_ns +
                '}';
    }

    /**
     * Defaults: UDP and TCP 5060, TLS 5061, RTP ports 30000 to 65535, MTU 1200, RTP timeout 900
     * ms, AECM, AGC and NS on, AEC off. The log level is read from SdkDefaults when the builder is
     * created. log_level, log_on, mtu and rtp_packet_timeout_ms have no setters and are changed by
     * assigning the public fields.
     */
    public static class Builder{
        public String user_agent = "Android Client v2.0";
        public LogLevel log_level = SdkDefaults.logLevel;
        public boolean log_on = true;
        public int udp_port =  5060;
        public int tcp_port = 5060;
        public int tls_port =  5061;
        public String stun_server = "203.0.113.10";
        public int stun_server_port = 19302;
        public String turn_server = "";
        public int turn_server_port = 19302;
        public String turn_username = "";
        public String turn_password = "";
        public int rtp_port_start =  30000;
        public int rtp_port_end =  65535;
        public int mtu = 1200;
        public int rtp_packet_timeout_ms = 900;
        public boolean use_turn_mode = false;
        /**
         * Each builder gets its own codec objects, made with their own Builder defaults.
         */
        public AudioCodecs audioCodecs = new AudioCodecs.Builder().build();
        public VideoCodecs videoCodecs =  new VideoCodecs.Builder().build();
        public boolean audio_aecm = true;
        public boolean audio_aec = false;
        public boolean audio_agc = true;
        public boolean audio_ns = true;
        public Builder setUdp_port(int udp_port) {
            this.udp_port = udp_port;
            return this;
        }

        public Builder setTcp_port(int tcp_port) {
            this.tcp_port = tcp_port;
            return this;
        }

        public Builder setTls_port(int tls_port) {
            this.tls_port = tls_port;
            return this;
        }

        public Builder setUser_agent(String user_agent) {
            this.user_agent = user_agent;
            return this;
        }

        /**
         * A "host:port" value overrides stun_server_port at build time, while a bare host uses
         * stun_server_port.
         */
        public Builder setStun_server(String stun_server) {
            this.stun_server = stun_server;
            return this;
        }

        /**
         * Only takes effect when stun_server contains no colon.
         */
        public Builder setStun_server_port(int stun_server_port) {
            this.stun_server_port = stun_server_port;
            return this;
        }

        public Builder setTurn_server(String turn_server) {
            this.turn_server = turn_server;
            return this;
        }

        public Builder setTurn_password(String turn_password) {
            this.turn_password = turn_password;
            return this;
        }

        public Builder setRtp_port_start(int rtp_port_start) {
            this.rtp_port_start = rtp_port_start;
            return this;
        }

        public Builder setUse_turn_mode(boolean use_turn_mode) {
            this.use_turn_mode = use_turn_mode;
            return this;
        }

        public Builder setVideoCodecs(VideoCodecs videoCodecs) {
            this.videoCodecs = videoCodecs;
            return this;
        }

        public Builder setAudioCodecs(AudioCodecs audioCodecs) {
            this.audioCodecs = audioCodecs;
            return this;
        }

        public Builder setRtp_port_end(int rtp_port_end) {
            this.rtp_port_end = rtp_port_end;
            return this;
        }

        public Builder setTurn_username(String turn_username) {
            this.turn_username = turn_username;
            return this;
        }

        public Builder setTurn_server_port(int turn_server_port) {
            this.turn_server_port = turn_server_port;
            return this;
        }
        public Builder setAudio_aecm(boolean audio_aecm) {
            this.audio_aecm = audio_aecm;
            return this;
        }
        public Builder setAudio_aec(boolean audio_aec) {
            this.audio_aec = audio_aec;
            return this;
        }
        public Builder setAudio_agc(boolean audio_agc) {
            this.audio_agc = audio_agc;
            return this;
        }
        public Builder setAudio_ns(boolean audio_ns) {
            this.audio_ns = audio_ns;
            return this;
        }
        /**
         * Each call creates a new config from the builder's current state, so one builder can
         * produce several configs.
         */
        public SipEngineConfig build(){
            return new SipEngineConfig(this);
        }
    }
}
