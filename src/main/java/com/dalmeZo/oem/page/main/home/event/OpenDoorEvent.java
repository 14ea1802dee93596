/*
 * Bus event that asks to open the door of a key in a given way; KeyListFragment turns it into a
 * presenter call.
 */
package com.dalmeZo.oem.page.main.home.event;

import com.dalmeZo.oem.page.main.home.data.KeyData;

public class OpenDoorEvent {
    public OpenDoorEvent(KeyData data, int type) {
        this.type = type;
        this.keyData = data;
    }

    /**
     * 开门类型
     */
    public final int type;
    public final KeyData keyData;
}
