/*
 * Token payload that Gson reads from the response and also writes back for storage. sign_key and
 * expires_in map to camel-case fields. expiresIn stays a string, so any expiry arithmetic has to
 * parse it first.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * token 信息，Gson 存入配置
 */
public class TokenInfoData {

    private String token;
    @SerializedName("sign_key")
    private String signKey;
    @SerializedName("expires_in")
    private String expiresIn;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        // The token is masked and signKey is left out, so logging this object shows only the
        // expiry.
        return "TokenInfoData{token=***, expiresIn=" + expiresIn + "}";
    }
}
