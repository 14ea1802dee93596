/*
 * Holds a door password, its expiry time and a list of DoorStatus entries.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasswordOpenData {

    private String password;

    /**
     * The JSON key is expired_time while the Java field is destroy_time, so renaming the field is
     * harmless, but changing the annotation changes which key is read.
     */
    @SerializedName("expired_time")
    private String destroy_time;

    private List<DoorStatus> list;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDestroy_time() {
        return destroy_time;
    }

    public void setDestroy_time(String destroy_time) {
        this.destroy_time = destroy_time;
    }

    public List<DoorStatus> getList() {
        return list;
    }

    public void setList(List<DoorStatus> list) {
        this.list = list;
    }
}
