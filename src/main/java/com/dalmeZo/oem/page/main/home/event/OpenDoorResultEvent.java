/*
 * Bus event reporting whether opening a key's door by the given type worked; only isSuccess can
 * change after construction.
 */
package com.dalmeZo.oem.page.main.home.event;

import com.dalmeZo.oem.page.main.home.data.KeyData;

public class OpenDoorResultEvent {
    public OpenDoorResultEvent(KeyData keyData, int type, boolean success) {
        this.keyInfo = keyData;
        this.type = type;
        this.isSuccess = success;
    }

    public final KeyData keyInfo;
    public final int type;
    public boolean isSuccess;
}
