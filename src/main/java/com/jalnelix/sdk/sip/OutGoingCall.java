/*
 * Serializable data holder for an outgoing call request: a transaction id, an expiry in seconds
 * and the list of SIP numbers to call. The fields are public and also have camelCase getters and
 * setters that read and write the same snake_case fields.
 */
package com.jalnelix.sdk.sip;

import java.io.Serializable;
import java.util.List;

public class OutGoingCall implements Serializable {
    /**
     * Holds the expiry as text, not as a number, so callers must parse it themselves.
     */
    public String expired_seconds;
    public List<String> sip_no_list;
    public String transaction_id;

    /**
     * Takes its arguments as transaction id, expiry and number list, which is not the order the
     * fields are declared in.
     */
    public OutGoingCall(String transaction_id, String expired_seconds, List<String> sip_no_list) {
        this.expired_seconds = expired_seconds;
        this.transaction_id = transaction_id;
        this.sip_no_list = sip_no_list;
    }

    public String getExpiredSeconds() {
        return expired_seconds;
    }

    public void setExpiredSeconds(String expired_seconds) {
        this.expired_seconds = expired_seconds;
    }

    public List<String> getSipNoList() {
        return sip_no_list;
    }

    public void setSipNoList(List<String> sip_no_list) {
        this.sip_no_list = sip_no_list;
    }

    public String getTransactionId() {
        return transaction_id;
    }

    public void setTransactionId(String transactionId) {
        this.transaction_id = transactionId;
    }
}
