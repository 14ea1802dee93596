/*
 * Pairs a storage token with the RemoteDirector that holds a directory string for each category;
 * either part stays null until it is set.
 */
package com.jalnelix.sdk.model;

public class OssTokenData {

    private OssToken token;
    private RemoteDirector remote_directory;

    public OssToken getToken() {
        return token;
    }

    public void setToken(OssToken token) {
        this.token = token;
    }

    public RemoteDirector getRemote_directory() {
        return remote_directory;
    }

    public void setRemote_directory(RemoteDirector remote_directory) {
        this.remote_directory = remote_directory;
    }
}
