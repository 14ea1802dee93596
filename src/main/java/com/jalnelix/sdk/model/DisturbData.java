/*
 * Gson fills this settings response from JSON: an app status and a call status string at the top
 * level, plus a list of per-room DisturbInfo entries that each carry a room id and the same two
 * status keys.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 免打扰所有设置
 */
public class DisturbData {
    @SerializedName("app_status")
    private String appStatus;
    @SerializedName("call_status")
    private String callStatus;
    /**
     * A missing room_disturb_list key leaves this field null rather than an empty list, so callers
     * check for null before iterating.
     */
    @SerializedName("room_disturb_list")
    private List<DisturbInfo> roomDisturbList;

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public List<DisturbInfo> getRoomDisturbList() {
        return roomDisturbList;
    }

    public void setRoomDisturbList(List<DisturbInfo> roomDisturbList) {
        this.roomDisturbList = roomDisturbList;
    }
}
