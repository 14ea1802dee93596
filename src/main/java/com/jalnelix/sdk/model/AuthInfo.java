/*
 * Maps one authorized person from JSON through Gson: each @SerializedName key fills a private
 * string field, and the accessors pass values through unchanged. AuthListData holds a list of
 * these objects.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class AuthInfo {

    @SerializedName("auth_user_id")
    private String authUserId;
    /**
     * The Java name has no r in "User", but the JSON key is auth_user_name. Gson binds by the
     * annotation, so renaming the field or its accessors does not change the wire format.
     */
    @SerializedName("auth_user_name")
    private String authUseName;
    @SerializedName("auth_user_mobile")
    private String authUserMobile;
    /**
     * begin_time and end_time are stored as received. No parsing or ordering check between them is
     * done here.
     */
    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("auth_type")
    private String authType;
    @SerializedName("auth_type_info")
    private String authTypeInfo;
    @SerializedName("nation_code")
    private String nationCode;

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public String getAuthUseName() {
        return authUseName;
    }

    public void setAuthUseName(String authUseName) {
        this.authUseName = authUseName;
    }

    public String getAuthUserMobile() {
        return authUserMobile;
    }

    public void setAuthUserMobile(String authUserMobile) {
        this.authUserMobile = authUserMobile;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthTypeInfo() {
        return authTypeInfo;
    }

    public void setAuthTypeInfo(String authTypeInfo) {
        this.authTypeInfo = authTypeInfo;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }
}
