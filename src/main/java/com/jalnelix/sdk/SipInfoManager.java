/*
 * Stores SIP account, transport, MQTT, app identity and ID-card API settings in a private
 * SharedPreferences file and rebuilds them as a SipInfoData. save writes every field, fills null
 * transport values back from storage or defaults, and keeps the passed object in memory.
 * getSipInfo returns that object when present; otherwise it builds a new one from preferences on
 * each call. clear removes every key and drops the in-memory object. isValid first checks that the
 * SIP username, password and domain keys exist, then that their values are non-empty. Reading,
 * saving and clearing are synchronized on the instance; isValid is not.
 */
package com.jalnelix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnelix.sdk.core.JalnelixSDKManager;
import com.jalnelix.sdk.model.SipInfoData;

/**
 * SIP信息管理器
 */

public class SipInfoManager {

    /**
     * Set only by save and nulled by clear. Until save runs in this process, getSipInfo reads from
     * preferences every time.
     */
    SipInfoData mSipInfoData;
    /**
     * These five transport keys are written by save only for non-null values. When absent, reads
     * fall back to "0" for ICE and RTCP feedback, 5061 for TLS and 5060 for TCP and UDP, which are
     * SIP's standard ports.
     */
    private static final String ICE_KEY = "sip_ice";
    private static final String RTCP_FB_KEY = "sip_rtcp_fb";
    private static final String TLS_PORT_KEY = "sip_tls_port";
    private static final String TCP_PORT_KEY = "sip_tcp_port";
    private static final String UDP_PORT_KEY = "sip_udp_port";

    private static final String MQTT_HOST_KEY = "mqtt_host";
    private static final String MQTT_PORT_KEY = "mqtt_port_domain";
    private static final String URSER_ID_KEY = "user_id";

    private static final String APP_NAME_KEY = "app_name";
    private static final String OPEN_ID_KEY = "open_id";

    private static final String SIP_USERNAME_KEY = "sip_username";
    private static final String SIP_PASSWORD_KEY = "sip_password";
    private static final String SIP_DOMAIN_KEY = "sip_domain";

    private static final String FACE_KEY = "face_key";
    private static final String FACE_SECRET_KEY = "face_secret_key";

    private SharedPreferences sharedPreferences;


    public synchronized SipInfoData getSipInfo() {

        SipInfoData sipInfoData;
        if (mSipInfoData != null) {
            sipInfoData = mSipInfoData;
        } else {
            // Missing MQTT, identity and ID-card values come back as empty strings. The three SIP
            // credentials come back as null, and isValid then reports false.
            String m_host = sharedPreferences.getString(MQTT_HOST_KEY, "");
            String m_port = sharedPreferences.getString(MQTT_PORT_KEY, "");
            String user_id = sharedPreferences.getString(URSER_ID_KEY, "");
            String app_name = sharedPreferences.getString(APP_NAME_KEY, "");
            String open_id = sharedPreferences.getString(OPEN_ID_KEY, "");

            String face_key = sharedPreferences.getString(FACE_KEY, "");
            String face_s_k = sharedPreferences.getString(FACE_SECRET_KEY, "");


            String sip_username = sharedPreferences.getString(SIP_USERNAME_KEY, null);
            String sip_password = sharedPreferences.getString(SIP_PASSWORD_KEY, null);
            String sip_domain = sharedPreferences.getString(SIP_DOMAIN_KEY, null);
            String ice = sharedPreferences.getString(ICE_KEY, "0");
            String rtcp_fb = sharedPreferences.getString(RTCP_FB_KEY, "0");
            String tls_port = sharedPreferences.getString(TLS_PORT_KEY, "5061");
            String tcp_port = sharedPreferences.getString(TCP_PORT_KEY, "5060");
            String udp_port = sharedPreferences.getString(UDP_PORT_KEY, "5060");
            // built from preferences on every call; not cached in the field
            sipInfoData = new SipInfoData(sip_username, sip_password, sip_domain);
            sipInfoData.setIce(ice).setRtcpFb(rtcp_fb).setTcpPort(tcp_port).setUdpPort(udp_port).setTlsPort(tls_port);
            sipInfoData.setMqtt_host(m_host);
            sipInfoData.setMqtt_port(m_port);
            sipInfoData.setUser_id(user_id);
            sipInfoData.setApp_name(app_name);
            sipInfoData.setOpen_id(open_id);

            sipInfoData.setId_card_api_key(face_key);
            sipInfoData.setId_card_api_secret(face_s_k);


        }
        return sipInfoData;
    }


    /**
     * Reads straight from preferences, not from the cached object. It still matches the last save,
     * because save commits before returning.
     */
    public synchronized String getSipUserName() {
        return sharedPreferences.getString(SIP_USERNAME_KEY, null);
    }

    /**
     * Non-transport fields are put even when null. SharedPreferences treats putString with null as
     * removing that key.
     */
    public synchronized void save(SipInfoData sipInfoData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MQTT_HOST_KEY, sipInfoData.getMqtt_host());
        editor.putString(MQTT_PORT_KEY, sipInfoData.getMqtt_port());
        editor.putString(URSER_ID_KEY, sipInfoData.getUser_id());
        editor.putString(APP_NAME_KEY, sipInfoData.getApp_name());
        editor.putString(OPEN_ID_KEY, sipInfoData.getOpen_id());

        editor.putString(FACE_KEY, sipInfoData.getId_card_api_key());
        editor.putString(FACE_SECRET_KEY, sipInfoData.getId_card_api_secret());


        editor.putString(SIP_USERNAME_KEY, sipInfoData.sip_no);
        editor.putString(SIP_PASSWORD_KEY, sipInfoData.sip_password);
        editor.putString(SIP_DOMAIN_KEY, sipInfoData.sip_domain);
        // A null transport value leaves any earlier stored value in place rather than resetting it
        // to the default.
        if (sipInfoData.ice != null) {
            editor.putString(ICE_KEY, sipInfoData.ice);
        }
        if (sipInfoData.rtcp_fb != null) {
            editor.putString(RTCP_FB_KEY, sipInfoData.rtcp_fb);
        }
        if (sipInfoData.tls_port != null) {
            editor.putString(TLS_PORT_KEY, sipInfoData.tls_port);
        }
        if (sipInfoData.tcp_port != null) {
            editor.putString(TCP_PORT_KEY, sipInfoData.tcp_port);
        }
        if (sipInfoData.udp_port != null) {
            editor.putString(UDP_PORT_KEY, sipInfoData.udp_port);
        }
        // commit writes synchronously, so the read-back that follows sees the values just written.
        editor.commit();
        // The fields given as null take the stored value or the default, as getSipInfo reads them.
        sipInfoData.setIce(sharedPreferences.getString(ICE_KEY, "0")).setRtcpFb(sharedPreferences.getString(RTCP_FB_KEY, "0"))
                .setTcpPort(sharedPreferences.getString(TCP_PORT_KEY, "5060")).setUdpPort(sharedPreferences.getString(UDP_PORT_KEY, "5060")).setTlsPort(sharedPreferences.getString(TLS_PORT_KEY, "5061"));

        // Caches the caller's own object, so later changes the caller makes to it show up in
        // getSipInfo.
        mSipInfoData = sipInfoData;
    }

    /**
     * Removes each key that is present, commits once, then drops the cached object so the next
     * getSipInfo reads the emptied preferences.
     */
    public synchronized void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.contains(MQTT_HOST_KEY)) {
            editor.remove(MQTT_HOST_KEY);
        }
        if (sharedPreferences.contains(MQTT_PORT_KEY)) {
            editor.remove(MQTT_PORT_KEY);
        }
        if (sharedPreferences.contains(URSER_ID_KEY)) {
            editor.remove(URSER_ID_KEY);
        }
        if (sharedPreferences.contains(APP_NAME_KEY)) {
            editor.remove(APP_NAME_KEY);
        }
        if (sharedPreferences.contains(OPEN_ID_KEY)) {
            editor.remove(OPEN_ID_KEY);
        }
        if (sharedPreferences.contains(FACE_KEY)) {
            editor.remove(FACE_KEY);
        }
        if (sharedPreferences.contains(FACE_SECRET_KEY)) {
            editor.remove(FACE_SECRET_KEY);
        }
        if (sharedPreferences.contains(SIP_USERNAME_KEY)) {
            editor.remove(SIP_USERNAME_KEY);
        }
        if (sharedPreferences.contains(SIP_PASSWORD_KEY)) {
            editor.remove(SIP_PASSWORD_KEY);
        }
        if (sharedPreferences.contains(SIP_DOMAIN_KEY)) {
            editor.remove(SIP_DOMAIN_KEY);
        }
        if (sharedPreferences.contains(ICE_KEY)) {
            editor.remove(ICE_KEY);
        }
        if (sharedPreferences.contains(RTCP_FB_KEY)) {
            editor.remove(RTCP_FB_KEY);
        }
        if (sharedPreferences.contains(TLS_PORT_KEY)) {
            editor.remove(TLS_PORT_KEY);
        }
        if (sharedPreferences.contains(TCP_PORT_KEY)) {
            editor.remove(TCP_PORT_KEY);
        }
        if (sharedPreferences.contains(UDP_PORT_KEY)) {
            editor.remove(UDP_PORT_KEY);
        }

        editor.commit();
        mSipInfoData = null;
    }

    /**
     * Created under the class lock by the synchronized getInstance.
     */
    private static SipInfoManager sipInfoManager;

    /**
     * Public, so separate instances can exist. They share the same preferences file, but each
     * keeps its own cached object.
     */
    public SipInfoManager(Context context) {
        sharedPreferences = context.getSharedPreferences("sip_info_new_config", Context.MODE_PRIVATE);
    }

    /**
     * Uses the SDK's application context, so the SDK must have its app set before the first call.
     */
    public synchronized static SipInfoManager getInstance() {
        if (sipInfoManager == null) {
            sipInfoManager = new SipInfoManager(JalnelixSDKManager.getApp());
        }
        return sipInfoManager;
    }

    /**
     * Example: a stored empty password passes the key check but fails the non-empty check, so the
     * result is false. The value check may read the cached object rather than preferences.
     */
    public boolean isValid() {
        boolean result = true;

        result &= sharedPreferences.contains(SIP_USERNAME_KEY)
                && sharedPreferences.contains(SIP_PASSWORD_KEY)
                && sharedPreferences.contains(SIP_DOMAIN_KEY);


        if (result) {
            SipInfoData sipInfoData = getSipInfo();
            result &= sipInfoData != null;
            if (result) {
                result &= !TextUtils.isEmpty(sipInfoData.sip_no);
                result &= !TextUtils.isEmpty(sipInfoData.sip_password);
                result &= !TextUtils.isEmpty(sipInfoData.sip_domain);
            }

        }

        return result;
    }
}
