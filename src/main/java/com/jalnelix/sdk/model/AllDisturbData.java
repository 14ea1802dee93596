/*
 * Holds two status strings that Gson fills from the JSON keys disturb_status and call_status. The
 * getters and setters pass values through unchanged, with no checks or conversion.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 全部设置先关信息
 */
public class AllDisturbData {
    @SerializedName("disturb_status")
    private String disturbStatus;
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
