/*
 * Carries the parameters of one call between caller code and the call layer. It is filled in one
 * of two ways. The nested Builder sets the number, device type, media flags and the header and
 * parameter maps. The four-argument constructors instead set the action, display name, direction
 * and a topic room ID made by prefixing "app/room_id/" to the given number. Fields the chosen path
 * does not touch keep their defaults, and the door, room, SIP number and incoming-type fields are
 * filled later through plain setters.
 */
package com.jalnelix.sdk.vo;

import com.valsaza.voip.sipenginev2.Direction;

import java.util.HashMap;

/**
 * 呼叫参数
 */
public class CallParam {
    public enum CallType {
        /**
         * video call
         */
        VIDEO,
        /**
         * voice call
         */
        VOICE
    }

    private String number;
    private DeviceType deviceType;
    private boolean dataEnabled;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private HashMap<String, String> headerMap = null;
    private HashMap<String, Object> paramMap = null;
    /**
     * 呼叫的动作 即 要干啥
     */
    private String mAction;
    /**
     * 呼叫时 显示的名称  没有可不填
     */
    private String mCallDisplayName;
    /**
     * 被叫时的 呼叫方向
     */
    private Direction mDirection;

    /**
     * 是否是 视频通话
     *  true 视频  false 音频
     */
    private boolean isVideo = true;
    /**
     * 话题房间
     * 呼叫时 这里 直接填 房间号就可以了  然后sdk 自动拼接 "app/room_id/"
     */
    private String mTopicRoomID;
    /**
     * 是否是 mqtt 通道呼叫
     */
    private boolean isMqttCall = true;

    /**
     * 开始呼叫的设备 类型
     */
    private DeviceType mSelfDeviceType = DeviceType.UNKNOWN;
    /**
     * 被呼叫的设备 类型
     */
    private DeviceType mOtherDeviceType = DeviceType.UNKNOWN;
    /**
     * Copies only the builder's number, device type, three media flags and two maps. mAction,
     * mTopicRoomID, both direction fields and the door fields stay null; isVideo and isMqttCall
     * stay true; both device types stay UNKNOWN. The maps are the builder's own instances, so puts
     * on the builder after build() also show up here.
     */
    private CallParam(Builder builder){
        this.number = builder.number;
        this.deviceType = builder.deviceType;

        this.dataEnabled = builder.dataEnabled;
        this.audioEnabled = builder.audioEnabled;
        this.videoEnabled = builder.videoEnabled;
        this.headerMap = builder.headerMap;
        this.paramMap = builder.paramMap;
    }
    public CallParam(){
        super();
    }

    /**
     * 帮助构造方法
     * @param action 呼叫动作
     * @param number  房间号
     * @param direction 呼叫时 为空，被呼叫时需要传
     * @param name  呼叫时 显示的名称 只是显示，没有可不填
     */
    public CallParam(String action,String number, Direction direction,String name){
        this.mAction = action;
        // String.concat throws a NullPointerException for a null number. A number "1203" gives
        // "app/room_id/1203".
        this.mTopicRoomID =  "app/room_id/".concat(number);
        this.mDirection = direction;
        this.mCallDisplayName = name;
    }

    /**
     * Same as the Direction overload, except the direction is kept as text in strDirection and
     * mDirection stays null.
     */
    public CallParam(String action,String number,String direction ,String name){
        this.mAction = action;
        this.mTopicRoomID = "app/room_id/".concat(number);
        this.strDirection = direction;
        this.mCallDisplayName = name;
    }

    /**
     * Getter and Setter
     */
    public String getNumber() {
        return number;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean getDataEnabled() {
        return dataEnabled;
    }

    public boolean getAudioEnabled() {
        return audioEnabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    private String doorGuid;
    private String doorId;
    private String roomId;
    private String sipNum;
    /**
     * Stays 0 until setIncomingType is called, since neither construction path sets it.
     */
    private int incomingType;

    private String strDirection;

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

    public Direction getDirection() {
        return mDirection;
    }

    public void setDirection(Direction mDirection) {
        this.mDirection = mDirection;
    }

    public DeviceType getSelfDeviceType() {
        return mSelfDeviceType;
    }

    /**
     * Returns this so calls can be chained after a constructor, e.g. new
     * CallParam(...).setSelfDeviceType(a).setOtherDeviceType(b).
     */
    public CallParam setSelfDeviceType(DeviceType mDeviceType) {
        this.mSelfDeviceType = mDeviceType;
        return this;
    }

    public boolean isMqttCall() {
        return isMqttCall;
    }

    public CallParam setMqttCall(boolean mqttCall) {
        isMqttCall = mqttCall;
        return this;
    }

    public DeviceType getOtherDeviceType() {
        return mOtherDeviceType;
    }

    public CallParam setOtherDeviceType(DeviceType mOtherDeviceType) {
        this.mOtherDeviceType = mOtherDeviceType;
        return this;
    }

    public String getCallDisplayName() {
        return mCallDisplayName;
    }

    public CallParam setCallDisplayName(String mCallDisplayName) {
        this.mCallDisplayName = mCallDisplayName;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public CallParam setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including those the construction path left unset, which appear as
        // null, 0 or their defaults.
        return "CallParam{" +
                "number='" + number + '\'' +
                ", deviceType=" + deviceType +
                ", dataEnabled=" + dataEnabled +
                ", audioEnabled=" + audioEnabled +
                ", videoEnabled=" + videoEnabled +
                ", headerMap=" + headerMap +
                ", paramMap=" + paramMap +
                ", mAction='" + mAction + '\'' +
                ", mCallDisplayName='" + mCallDisplayName + '\'' +
                ", mDirection=" + mDirection +
                ", isVideo=" + isVideo +
                ", mTopicRoomID='" + mTopicRoomID + '\'' +
                ", isMqttCall=" + isMqttCall +
                ", mSelfDeviceType=" + mSelfDeviceType +
                ", mOtherDeviceType=" + mOtherDeviceType +
                ", incomingType=" + incomingType +
                ", sipNum='" + sipNum + '\'' +
                ", roomId='" + roomId + '\'' +
                ", doorGuid='" + doorGuid + '\'' +
                ", doorId='" + doorId + '\'' +
                ", strDirection='" + strDirection + '\'' +
                '}';
    }

    /**
     * Builder
     */
    public static class Builder{
        /**
         * Defaults: device type ANDROID_TERMINAL, data off, audio and video on, and two empty maps
         * owned by this builder.
         */
        private String number;
        private DeviceType deviceType = DeviceType.ANDROID_TERMINAL;
        private boolean dataEnabled = false;
        private boolean audioEnabled = true;
        private boolean videoEnabled = true;
        private HashMap<String, String> headerMap = new HashMap<>();
        private HashMap<String, Object> paramMap = new HashMap<>();
        public Builder(String number){
            this.number = number;
        }
        /**
         * Besides setting the field, stores the enum value itself, not its int, in paramMap under
         * "device_type". The default ANDROID_TERMINAL is never put there unless this is called,
         * and calling it again overwrites the same key.
         */
        public Builder setDeviceType(DeviceType deviceType){
            this.paramMap.put("device_type", deviceType);
            this.deviceType = deviceType;
            return this;
        }

        public Builder setVideoEnabled(boolean videoEnabled){
            this.videoEnabled = videoEnabled;
            return this;
        }

        /**
         * A repeated name replaces the earlier value, as HashMap.put does.
         */
        public Builder putHeaderMap(String name, String value){
            headerMap.put(name, value);
            return this;
        }
        /**
         * Values put here are Strings, though the map holds Object. Putting "device_type" here
         * replaces the enum stored by setDeviceType, and setDeviceType likewise replaces a value
         * put here.
         */
        public Builder putParamMap(String name, String value){
            paramMap.put(name, value);
            return this;
        }
        /**
         * Each call makes a new CallParam, but every one of them shares this builder's two maps.
         */
        public CallParam build(){
            return new CallParam(this);
        }
    }
}
