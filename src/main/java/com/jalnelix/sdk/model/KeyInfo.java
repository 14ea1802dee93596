/*
 * Describes one door key entry: door identity and SIP number, wireless network details, door type,
 * one-time-code settings and the room it belongs to. Every value is kept as a string, so
 * numeric-looking fields such as the pin length or expiry time must be parsed by the caller. Only
 * setRoomId returns this for chaining; the other setters return nothing.
 */
package com.jalnelix.sdk.model;

public class KeyInfo {

    private String door_id;
    private String door_name;
    private String door_alias;
    private String door_guid;
    private String door_sip_no;

    /**
     * The three ssid fields describe a wireless network entry; they are plain strings with no
     * checks, and any of them may be null.
     */
    private String ssid;
    private String ssid_secretkey;
    private String ssid_pwd;

    /**
     * is_support_token is a string, not a boolean, so callers compare its text rather than testing
     * it as a flag.
     */
    private String door_type;
    private String is_support_token;
    private String totp_token;
    /**
     * The pin length and expiry are held as text; parse them before arithmetic, since Integer
     * parsing of a null or non-numeric value throws NumberFormatException.
     */
    private String totp_pin_length;
    private String totp_expires_time;
    private String roomId;

    public String getDoor_id() {
        return door_id;
    }

    public void setDoor_id(String door_id) {
        this.door_id = door_id;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public String getDoor_alias() {
        return door_alias;
    }

    public void setDoor_alias(String door_alias) {
        this.door_alias = door_alias;
    }

    public String getDoor_guid() {
        return door_guid;
    }

    public void setDoor_guid(String door_guid) {
        this.door_guid = door_guid;
    }

    public String getDoor_sip_no() {
        return door_sip_no;
    }

    public void setDoor_sip_no(String door_sip_no) {
        this.door_sip_no = door_sip_no;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid_secretkey() {
        return ssid_secretkey;
    }

    public void setSsid_secretkey(String ssid_secretkey) {
        this.ssid_secretkey = ssid_secretkey;
    }

    public String getSsid_pwd() {
        return ssid_pwd;
    }

    public void setSsid_pwd(String ssid_pwd) {
        this.ssid_pwd = ssid_pwd;
    }

    public String getDoor_type() {
        return door_type;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public String getIs_support_token() {
        return is_support_token;
    }

    public void setIs_support_token(String is_support_token) {
        this.is_support_token = is_support_token;
    }

    public String getTotp_token() {
        return totp_token;
    }

    public void setTotp_token(String totp_token) {
        this.totp_token = totp_token;
    }

    public String getTotp_pin_length() {
        return totp_pin_length;
    }

    public void setTotp_pin_length(String totp_pin_length) {
        this.totp_pin_length = totp_pin_length;
    }

    public String getTotp_expires_time() {
        return totp_expires_time;
    }

    public void setTotp_expires_time(String totp_expires_time) {
        this.totp_expires_time = totp_expires_time;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Unlike the other setters here, returns this so an entry can be tagged with its room inline,
     * for example list.add(info.setRoomId(id)).
     */
    public KeyInfo setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }
}
