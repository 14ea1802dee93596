/*
 * Event pairing a room id with a VisitorsInfo list. Both public fields are mutable, and the list
 * is stored as passed.
 */
package com.dalmeZo.oem.component.event;

import com.jalnelix.sdk.model.VisitorsInfo;

import java.util.List;

/**
 * @desc 房间访客信息列表
 */
public class RoomVisitorsEvent {

    public String roomId;
    public List<VisitorsInfo> mList;

    public RoomVisitorsEvent(String roomId, List<VisitorsInfo> list) {
        this.roomId = roomId;
        this.mList = list;
    }
}
