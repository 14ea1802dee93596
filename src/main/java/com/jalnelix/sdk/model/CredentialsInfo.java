/*
 * Holds a temporary credential set as four strings: access key id, secret, security token and
 * expiration. The fields keep capitalized names, so a mapper that binds by field name expects keys
 * spelled AccessKeyId, AccessKeySecret, SecurityToken and Expiration, while the accessors use
 * normal bean names.
 */
package com.jalnelix.sdk.model;

//临时凭证信息
public class CredentialsInfo {
    private String AccessKeySecret;
    private String AccessKeyId;
    private String Expiration;
    private String SecurityToken;

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
