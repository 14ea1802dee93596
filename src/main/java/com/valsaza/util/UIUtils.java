package com.valsaza.util;

import android.hardware.Camera;

/**
 * Camera choice for video calls.
 */
@SuppressWarnings("deprecation")
public class UIUtils {
    /**
     * True when the device has a front camera, which video calls then use.
     */
    public static boolean checkCameraAndChoiceBetter() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
