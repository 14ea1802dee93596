/*
 * Static helper that checks whether a service class is running by scanning the running-services
 * list.
 */
package com.jalnelix.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 服务是否在运行
     */
    public static boolean isServiceRun(Context context, Class<?> clazz) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list. A missing ActivityManager or a null list
        // returns false.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matching is on the exact fully qualified class name.
            if (info.service != null && clazz.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
