/*
 * Carries one incoming door call as a Android Parcelable with an int incoming type and nine
 * strings, including a title, name, door SIP number, guid, door id, room id, transaction id,
 * content and expiry. writeToParcel flattens the fields, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in the same order. The other members are plain get and
 * set pairs.
 */
package com.jalnelix.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorCallInfo implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<DoorCallInfo> CREATOR = new Creator<DoorCallInfo>() {
        @Override
        public DoorCallInfo createFromParcel(Parcel in) {
            return new DoorCallInfo(in);
        }

        @Override
        public DoorCallInfo[] newArray(int size) {
            return new DoorCallInfo[size];
        }
    };
    private String title;
    private int incomingType;
    private String jalnelixName;
    private String doorSipNo;
    private String jalnelixGuid;
    private String doorId;
    private String appRoomId;

    private String transactionID;
    private String content;
    private String expiredAt;


    public DoorCallInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: incomingType first, then the
     * nine strings. Adding, removing or reordering a field in one method but not the other shifts
     * every later value.
     */
    protected DoorCallInfo(Parcel in) {
        incomingType = in.readInt();
        title = in.readString();
        jalnelixName = in.readString();
        doorSipNo = in.readString();
        jalnelixGuid = in.readString();
        doorId = in.readString();
        appRoomId = in.readString();
        transactionID = in.readString();
        content = in.readString();
        expiredAt = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String str) {
        this.title = str;
    }


    public int getIncomingType() {
        return incomingType;
    }

    public void setIncomingType(int incomingType) {
        this.incomingType = incomingType;
    }

    public String getJalnelixName() {
        return jalnelixName;
    }

    public void setJalnelixName(String jalnelixName) {
        this.jalnelixName = jalnelixName;
    }

    public String getDoorSipNo() {
        return doorSipNo;
    }

    public void setDoorSipNo(String doorSipNo) {
        this.doorSipNo = doorSipNo;
    }

    public String getJalnelixGuid() {
        return jalnelixGuid;
    }

    public void setJalnelixGuid(String jalnelixGuid) {
        this.jalnelixGuid = jalnelixGuid;
    }

    public String getDoorId() {
        return doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public String getAppRoomId() {
        return appRoomId;
    }

    public void setAppRoomId(String appRoomId) {
        this.appRoomId = appRoomId;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int first and then the strings, in the order the Parcel constructor reads them. A
     * null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(incomingType);
        dest.writeString(title);
        dest.writeString(jalnelixName);
        dest.writeString(doorSipNo);
        dest.writeString(jalnelixGuid);
        dest.writeString(doorId);
        dest.writeString(appRoomId);
        dest.writeString(transactionID);
        dest.writeString(content);
        dest.writeString(expiredAt);
    }
}
