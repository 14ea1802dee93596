/*
 * Immutable RxBus message carrying the room a user tapped in the house list.
 */
package com.dalmeZo.oem.page.house;

import com.jalnelix.sdk.model.Room;

public class HouseCheckMarkChangeEvent {
    public final Room room;

    public HouseCheckMarkChangeEvent(Room room) {
        this.room = room;
    }
}
