/*
 * Serializable holder for an access-control incoming call: a command, a transaction id and an
 * expiry time, with the room and door details in DataBean.
 */
package com.jalnelix.sdk.sip;

import java.io.Serializable;

public class AccessControlInComingCall implements Serializable {

    public String cmd;
    public DataBean data;
    public String transactionID;
    public long expiredAt;

    public static class DataBean implements Serializable {

        public String appRoomID;
        public String doorID;
        public String doorGuid;
        public String doorName;
        public String doorSipNO;
        public String incomingType;
    }
}
