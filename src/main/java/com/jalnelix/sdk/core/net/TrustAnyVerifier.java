/*
 * A hostname verifier that logs each host and session, then returns whatever the platform's
 * default HTTPS hostname verifier decides.
 */
package com.jalnelix.sdk.core.net;

import com.jalnelix.utils.DLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名的验证配置
 * httpClient需要的主机名的验证配置
 */
public class TrustAnyVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        DLog.e(">>> " + hostname + " " + session);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
