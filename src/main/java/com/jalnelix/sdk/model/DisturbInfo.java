/*
 * Gson fills one room's entry from call_status, app_status and room_id. The statuses are strings
 * passed through unchanged, and the room id ties the entry to its room within the list DisturbData
 * holds.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 免打扰信息
 */
public class DisturbInfo {

    @SerializedName("call_status")
    private String callStatus;
    @SerializedName("app_status")
    private String appStatus;
    @SerializedName("room_id")
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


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
}
