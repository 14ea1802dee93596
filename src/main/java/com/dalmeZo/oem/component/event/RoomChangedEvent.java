/*
 * Event holding a single Room reference, which the constructor stores as given.
 */
package com.dalmeZo.oem.component.event;

import com.jalnelix.sdk.model.Room;

/**
 * @desc 多住户发生改变的事件, 当前房间重新获取以后会 触发事件，如未得到自己的房间资料不能用于 获取房间相关信息
 */
public class RoomChangedEvent {

    public final Room room;

    public RoomChangedEvent(Room room) {
        this.room = room;
    }

}
