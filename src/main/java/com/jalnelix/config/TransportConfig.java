/*
 * Fixes SIP signalling transport to UDP as a shared constant.
 */
package com.jalnelix.config;

import com.valsaza.voip.sipenginev2.SipTransportType;

/**
 * SIP信令传输方式
 */
public class TransportConfig {
    public static final SipTransportType transportType = SipTransportType.UDP;
}
