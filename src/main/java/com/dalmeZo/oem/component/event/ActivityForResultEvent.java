/*
 * Immutable carrier for the three values onActivityResult receives, so they can travel as one
 * event object.
 */
package com.dalmeZo.oem.component.event;

import android.content.Intent;

/**
 * onActivityResult 的结果事件
 */
public class ActivityForResultEvent {

    public final Intent data;

    public final int requestCode;

    public final int resultCode;

    public ActivityForResultEvent(Intent data, int requestCode, int resultCode) {
        this.data = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }
}
