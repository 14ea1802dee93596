/*
 * Wraps an SDK KeyInfo with a mutable opening state for the home key list. Every getter forwards
 * straight to the wrapped KeyInfo, and isOpening reports whether setState last stored
 * STATE_OPENING.
 */
package com.dalmeZo.oem.page.main.home.data;

import com.jalnelix.sdk.model.KeyInfo;

public class KeyData {
    /**
     * Every forwarding getter dereferences this, so a null KeyInfo fails at the first getter call.
     */
    public final KeyInfo mKeyInfo;

    /**
     * setState accepts any int, but only STATE_OPENING counts as opening, so any other value reads
     * the same as STATE_NONE.
     */
    private int state = STATE_NONE;

    public static final int STATE_NONE = 0;
    public static final int STATE_OPENING = 1;

    public KeyData(KeyInfo keyInfo) {
        this.mKeyInfo = keyInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isOpening() {
        return this.state == STATE_OPENING;
    }

    public String getDoor_id() {
        return mKeyInfo.getDoor_id();
    }

    public String getSsid() {
        return mKeyInfo.getSsid();
    }

    public String getIs_support_token() {
        return mKeyInfo.getIs_support_token();
    }

    public String getTotp_expires_time() {
        return mKeyInfo.getTotp_expires_time();
    }

    public String getTotp_pin_length() {
        return mKeyInfo.getTotp_pin_length();
    }

    public String getTotp_token() {
        return mKeyInfo.getTotp_token();
    }

    public String getDoor_alias() {
        return mKeyInfo.getDoor_alias();
    }

    public String getDoor_name() {
        return mKeyInfo.getDoor_name();
    }

    @Override
    public String toString() {
        return "KeyData{" +
                "mKeyInfo=" + mKeyInfo +
                ", state=" + isOpening() +
                '}';
    }
}
