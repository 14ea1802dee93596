/*
 * Maps three snake_case JSON keys to camel-case string fields through SerializedName; every value
 * stays a string, so the open-card flag must be compared as text rather than as a number or a
 * boolean.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回结果中的room_info
 */

public class RoomInfo {

    /**
     * room_number_id
     * room_number
     * is_open_card
     */

    @SerializedName("room_number_id")
    private String roomNumberId;

    // 住户的房号
    @SerializedName("room_number")
    private String roomNumber;

    // 如果该房间是开卡业务，返回 1，进入电话会议控制的判断字段
    @SerializedName("is_open_card")
    private String isOpenCard;


    public String getRoomNumberId() {
        return roomNumberId;
    }

    public void setRoomNumberId(String roomNumberId) {
        this.roomNumberId = roomNumberId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * Returns the raw string, which stays null when the key was absent from the parsed data.
     */
    public String getIsOpenCard() {
        return isOpenCard;
    }

    public void setIsOpenCard(String isOpenCard) {
        this.isOpenCard = isOpenCard;
    }

}
