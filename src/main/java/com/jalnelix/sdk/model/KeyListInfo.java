/*
 * Wraps a list of KeyInfo entries together with a bluetooth flag held as a string; both fields are
 * public and also set through chainable setters.
 */
package com.jalnelix.sdk.model;

import java.util.List;

public class KeyListInfo {

    public String is_bluetooth;
    public List<KeyInfo> list;

    public String getIs_bluetooth() {
        return is_bluetooth;
    }

    public KeyListInfo setIs_bluetooth(String is_bluetooth) {
        this.is_bluetooth = is_bluetooth;
        return this;
    }

    public List<KeyInfo> getList() {
        return list;
    }

    public KeyListInfo setList(List<KeyInfo> list) {
        this.list = list;
        return this;
    }
}
