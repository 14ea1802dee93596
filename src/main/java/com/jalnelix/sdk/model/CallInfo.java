/*
 * Holds the state of one call as a Serializable bean: door, room and SIP identifiers, the
 * direction, both sides' device types and a display name. Two constructors set the action, name
 * and a topic built from the room id; they differ only in whether the direction is the SIP
 * engine's Direction type or a string. The setters for device types, display name, video flag and
 * MQTT flag return this, so they can be chained after construction.
 */
package com.jalnelix.sdk.model;

import com.jalnelix.sdk.vo.DeviceType;

import java.io.Serializable;

public class CallInfo implements Serializable {
    private String doorId;
    private String doorGuid;
    private String roomId;
    private String sipNum;
    private int incomingType;
    private String strDirection;
    /**
     * Both flags start true, so an instance that never calls setVideo or setMqttCall reports true
     * from isVideo() and isMqttCall().
     */
    private boolean isVideo = true;   //默认情况下 为true
    private boolean isMqttCall = true;//默认为Mqtt
    /**
     * Because CallInfo is Serializable, this field and the DeviceType fields must also be
     * serializable for the object to be written out. Otherwise writeObject throws
     * NotSerializableException.
     */
    private com.valsaza.voip.sipenginev2.Direction mDirection;
    private DeviceType mSelfDeviceType = DeviceType.UNKNOWN;
    private DeviceType mOtherDeviceType = DeviceType.UNKNOWN;
    private String mCallDisplayName;//主叫得名字
    private String mAction;
    /**
     * 小区主题
     */
    private String mTopicRoomID;

    public CallInfo() {
    }

    public CallInfo(String action, String roomId, com.valsaza.voip.sipenginev2.Direction direction, String name) {
        this.mAction = action;
        // Builds the topic as app/room_id/ followed by the id, so room 1203 gives
        // app/room_id/1203. The roomId field itself is not set here, and String.concat throws
        // NullPointerException on a null id.
        this.mTopicRoomID = "app/room_id/".concat(roomId);
        this.mDirection = direction;
        this.mCallDisplayName = name;
    }

    /**
     * Works like the constructor above, except the direction is stored in strDirection and
     * mDirection stays null.
     */
    public CallInfo(String action, String roomId, String direction, String name) {
        this.mAction = action;
        this.mTopicRoomID = "app/room_id/".concat(roomId);
        this.strDirection = direction;
        this.mCallDisplayName = name;
    }

    public String getDoorId() {
        return doorId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public String getDoorGuid() {
        return doorGuid;
    }

    public void setDoorGuid(String doorGuid) {
        this.doorGuid = doorGuid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSipNum() {
        return sipNum;
    }

    public void setSipNum(String sipNum) {
        this.sipNum = sipNum;
    }


    public int getIncomingType() {
        return incomingType;
    }

    public void setIncomingType(int incomingType) {
        this.incomingType = incomingType;
    }

    public String getStrDirection() {
        return strDirection;
    }

    public void setStrDirection(String strDirection) {
        this.strDirection = strDirection;
    }

    public String getmAction() {
        return mAction;
    }

    public void setmAction(String mAction) {
        this.mAction = mAction;
    }

    public String getTopicRoomID() {
        return mTopicRoomID;
    }

    public void setTopicRoomID(String mTopicRoomID) {
        this.mTopicRoomID = mTopicRoomID;
    }

    public com.valsaza.voip.sipenginev2.Direction getDirection() {
        return mDirection;
    }

    public void setDirection(com.valsaza.voip.sipenginev2.Direction mDirection) {
        this.mDirection = mDirection;
    }

    public DeviceType getSelfDeviceType() {
        return mSelfDeviceType;
    }

    public CallInfo setSelfDeviceType(DeviceType selfDeviceType) {
        mSelfDeviceType = selfDeviceType;
        return this;
    }

    public boolean isMqttCall() {
        return isMqttCall;
    }

    public CallInfo setMqttCall(boolean mqttCall) {
        isMqttCall = mqttCall;
        return this;
    }

    public DeviceType getOtherDeviceType() {
        return mOtherDeviceType;
    }

    public CallInfo setOtherDeviceType(DeviceType otherDeviceType) {
        mOtherDeviceType = otherDeviceType;
        return this;
    }

    public String getCallDisplayName() {
        return mCallDisplayName;
    }

    public CallInfo setCallDisplayName(String callDisplayName) {
        mCallDisplayName = callDisplayName;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public CallInfo setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the action, display name, direction, video flag and device types. The door,
        // room, SIP and topic fields are left out.
        return "CallInfo{" +
                "action='" + mAction + '\'' +
                ", mCallDisplayName='" + mCallDisplayName + '\'' +
                ", mDirection=" + mDirection +
                ", isVideo=" + isVideo +
                ", mSelfDeviceType=" + mSelfDeviceType +
                ", mOtherDeviceType=" + mOtherDeviceType +
                '}';
    }

    public enum CallType{
        VIDEO,
        VOICE
    }


}
