/*
 * Bus event asking for the key list of the given room to be reloaded.
 */
package com.dalmeZo.oem.page.main.home.event;

public class KeyListRefreshEvent {

    public final String roomId;

    public KeyListRefreshEvent(String roomId) {
        this.roomId = roomId;
    }
}
