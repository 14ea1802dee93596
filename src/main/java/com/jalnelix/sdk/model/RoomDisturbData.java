/*
 * Maps the disturb_status and call_status JSON keys onto camel-case fields; both values are
 * strings, so a check compares text such as "1" rather than an int.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 勿扰信息实体类
 */

public class RoomDisturbData {

    // 勿扰状态 0 or 1
    @SerializedName("disturb_status")
    private String disturbStatus;

    // 呼叫对象状态 0 or 1
    @SerializedName("call_status")
    private String callStatus;


    public String getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(String disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }
}
