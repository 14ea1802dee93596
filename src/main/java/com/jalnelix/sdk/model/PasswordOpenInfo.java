/*
 * Gson-filled record for one issued one-time password. password_id and apply_time map to
 * camel-case fields, while password, status and message match by field name. status is kept as
 * text, so state checks compare strings.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 一次性密码记录，status："0" 未使用，"1" 已使用，"2" 已过期
 */
public class PasswordOpenInfo {

    @SerializedName("password_id")
    private String passwordId;
    private String password;
    @SerializedName("apply_time")
    private String applyTime;
    /**
     * Status text other than the three listed values passes through unchanged, because nothing
     * here validates it.
     */
    private String status;
    private String message;

    public String getPasswordId() {
        return passwordId;
    }

    public void setPasswordId(String passwordId) {
        this.passwordId = passwordId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
