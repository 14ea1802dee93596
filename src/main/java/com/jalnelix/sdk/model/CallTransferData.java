/*
 * Plain holder for three strings (nation code, target mobile number and a permission value), with
 * getters and setters that pass values through unchanged and no checks.
 */
package com.jalnelix.sdk.model;

/**
 * 呼叫转移数据
 */
public class CallTransferData {

    private String nation_code;
    private String transfer_mobile;
    private String set_permission;


    public String getNation_code() {
        return nation_code;
    }

    public void setNation_code(String nation_code) {
        this.nation_code = nation_code;
    }

    public String getTransfer_mobile() {
        return transfer_mobile;
    }

    public void setTransfer_mobile(String transfer_mobile) {
        this.transfer_mobile = transfer_mobile;
    }

    public String getSet_permission() {
        return set_permission;
    }

    public void setSet_permission(String set_permission) {
        this.set_permission = set_permission;
    }
}
