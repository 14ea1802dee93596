/*
 * Wraps one CredentialsInfo; under default Gson naming the capitalised field name is also its key.
 */
package com.jalnelix.sdk.model;

public class OssToken {
    private CredentialsInfo Credentials;

    public CredentialsInfo getCredentials() {
        return Credentials;
    }

    public void setCredentials(CredentialsInfo credentials) {
        this.Credentials = credentials;
    }
}
