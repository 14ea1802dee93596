/*
 * Holds the details of one call, such as the caller's SIP number, the room and transaction
 * identifiers and whether this side started the call, and lets Android pass it between components
 * as a Parcelable. Fields are filled through plain setters, flattened by writeToParcel and rebuilt
 * by the protected Parcel constructor through CREATOR. The write and read sequences must keep the
 * same field order, because a Parcel carries values by position rather than by name.
 */
package com.jalnelix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HuHuToCallInfo implements Parcelable {

    private String appSipNO;   //发起呼叫的sip号
    private int callType;  //呼叫模式
    private String fromUserID; //主管理员id（如果室内机未设置过主管理，则为默认）
    private int incomingType;  //分机分类：全部（0），室内分机（1），社区管家（2）
    private String remoteRoomID; //共享其他房号的房号主键id（当前房号非共享时为空）
    private String roomID; //所在房间主键id
    private String roomNO; //所在房号
    private String roomName; //所在房号名称
    private String transactionID; //本次呼叫唯一标识
    private String title; //标题信息
    /**
     * Starts as false, so an instance made with the empty constructor counts as the answering side
     * until setCallingParty(true) is called.
     */
    private boolean isCallingParty = false;//发起端 还是接听端

    /**
     * Leaves every string null, both ints at 0 and the flag false; callers fill values through the
     * setters.
     */
    public HuHuToCallInfo() {
    }

    public boolean isCallingParty() {
        return isCallingParty;
    }

    public void setCallingParty(boolean callingParty) {
        isCallingParty = callingParty;
    }

    public String getAppSipNO() {
        return appSipNO;
    }

    public void setAppSipNO(String appSipNO) {
        this.appSipNO = appSipNO;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
    }

    public int getIncomingType() {
        return incomingType;
    }

    public void setIncomingType(int incomingType) {
        this.incomingType = incomingType;
    }

    public String getRemoteRoomID() {
        return remoteRoomID;
    }

    public void setRemoteRoomID(String remoteRoomID) {
        this.remoteRoomID = remoteRoomID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomNO() {
        return roomNO;
    }

    public void setRoomNO(String roomNO) {
        this.roomNO = roomNO;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the eleven fields in a fixed order that the Parcel constructor reads back one for
        // one; a new field must be appended at the same position in both methods.
        parcel.writeString(appSipNO);
        parcel.writeInt(callType);
        parcel.writeString(fromUserID);
        parcel.writeInt(incomingType);
        parcel.writeString(remoteRoomID);
        parcel.writeString(roomID);
        parcel.writeString(roomNO);
        parcel.writeString(roomName);
        parcel.writeString(transactionID);
        parcel.writeString(title);
        // The flag is sent as a single byte, 1 for true and 0 for false, matching the readByte
        // check in the constructor.
        parcel.writeByte(isCallingParty ? (byte) 1 : (byte) 0);
    }

    protected HuHuToCallInfo(Parcel parcel) {
        appSipNO = parcel.readString();
        callType = parcel.readInt();
        fromUserID = parcel.readString();
        incomingType = parcel.readInt();
        remoteRoomID = parcel.readString();
        roomID = parcel.readString();
        roomNO = parcel.readString();
        roomName = parcel.readString();
        transactionID = parcel.readString();
        title = parcel.readString();
        // Any nonzero byte reads back as true, so the 1 written above restores true and 0 restores
        // false.
        isCallingParty = parcel.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * Parcelable requires its name and its public static final modifiers.
     */
    public static final Creator<HuHuToCallInfo> CREATOR = new Creator<HuHuToCallInfo>() {
        @Override
        public HuHuToCallInfo createFromParcel(Parcel in) {
            return new HuHuToCallInfo(in);
        }

        @Override
        public HuHuToCallInfo[] newArray(int size) {
            return new HuHuToCallInfo[size];
        }
    };

    @Override
    public String toString() {
        return "HuHuToCallInfo{" +
                "appSipNO='" + appSipNO + '\'' +
                ", callType=" + callType +
                ", fromUserID='" + fromUserID + '\'' +
                ", incomingType=" + incomingType +
                ", remoteRoomID='" + remoteRoomID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", roomNO='" + roomNO + '\'' +
                ", roomName='" + roomName + '\'' +
                ", transactionID='" + transactionID + '\'' +
                ", title='" + title + '\'' +
                ", isCallingParty=" + isCallingParty +
                '}';
    }
}
