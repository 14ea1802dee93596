/*
 * One per-door usage entry inside PasswordOpenDetailData.list, filled by Gson. door_guid and
 * use_time map to camel-case fields, while status matches by name and stays a string, so checks
 * compare text such as "1".
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 一次性密码在各门禁的使用情况，status "1" 为已使用
 */
public class PasswordOpenDetail {

    @SerializedName("door_guid")
    private String doorGuid;
    private String status;
    @SerializedName("use_time")
    private String useTime;

    public String getDoorGuid() {
        return doorGuid;
    }

    public void setDoorGuid(String doorGuid) {
        this.doorGuid = doorGuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
