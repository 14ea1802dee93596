/*
 * Pairs a room's do-not-disturb entry with the matching room record.
 */
package com.dalmeZo.oem.page.dnd.model;

import com.jalnelix.sdk.model.DisturbInfo;
import com.jalnelix.sdk.model.Room;

public class RoomDisturbInfo {

    public DisturbInfo mDisturbInfo;
    public Room mRoom;
}
