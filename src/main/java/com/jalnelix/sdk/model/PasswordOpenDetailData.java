/*
 * Gson-filled detail of a one-time password: the password text, its apply time mapped from
 * apply_time, and list, with one PasswordOpenDetail per door. list stays null when the response
 * omits the key, so callers check it before iterating.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一次性密码详情
 */
public class PasswordOpenDetailData {

    private String password;
    @SerializedName("apply_time")
    private String applyTime;
    private List<PasswordOpenDetail> list;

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

    public List<PasswordOpenDetail> getList() {
        return list;
    }

    public void setList(List<PasswordOpenDetail> list) {
        this.list = list;
    }
}
