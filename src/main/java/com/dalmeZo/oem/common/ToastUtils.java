/*
 * Shows long toasts through the application context stored by setContext. Until setContext has
 * run, show silently does nothing.
 */
package com.dalmeZo.oem.common;

import android.content.Context;
import android.widget.Toast;

import com.jalnelix.utils.Utils;

/**
 * 描述：Toast 工具，用应用的 Context 显示
 */
public class ToastUtils {

    private static Context sContext;

    public static void setContext(Context context) {
        // Only the application context is kept, so this static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        if (sContext != null) {
            Utils.showToast(sContext, msg, Toast.LENGTH_LONG);
        }
    }
}
