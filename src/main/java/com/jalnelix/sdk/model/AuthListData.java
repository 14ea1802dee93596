/*
 * Gson fills this response wrapper with a count, a list of AuthInfo entries and a per-room limit,
 * taken from the annotated keys. The count and the limit are strings, so comparing them requires
 * the caller to parse them.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 当前授权列表数据
 */
public class AuthListData {

    /**
     * This value is read separately from list, so it need not equal list.size(). A missing key
     * leaves it null.
     */
    @SerializedName("auth_list_number")
    private String authListNumber;

    @SerializedName("list")
    private List<AuthInfo> list;

    //单个房间支持的最大授权人员数量
    @SerializedName("upper_limit")
    private String upperLimit;

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getAuthListNumber() {
        return authListNumber;
    }

    public void setAuthListNumber(String authListNumber) {
        this.authListNumber = authListNumber;
    }

    public List<AuthInfo> getList() {
        return list;
    }

    public void setList(List<AuthInfo> list) {
        this.list = list;
    }
}
