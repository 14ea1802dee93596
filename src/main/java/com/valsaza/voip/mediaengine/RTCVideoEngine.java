package com.valsaza.voip.mediaengine;

/**
 * Capture devices of the video engine.
 */
public interface RTCVideoEngine {
    int NumberOfCaptureDevices();

    String GetCaptureDeviceNameOfIndex(int index);

    String GetCaptureDeviceUniqueIdOfIndex(int index);

    // Sensor orientation in degrees: 0, 90, 180 or 270.
    int GetCameraOrientation(int index);
}
