/*
 * Wraps a native video engine handle and forwards capture device queries to native code. Device
 * indexes pass through unchanged.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.RTCVideoEngine;

public class RTCVideoEngineImpl implements RTCVideoEngine {
    private long nativePtr = 0;

    public RTCVideoEngineImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public int NumberOfCaptureDevices() {
        return NumberOfCaptureDevices(nativePtr);
    }

    @Override
    public String GetCaptureDeviceNameOfIndex(int index) {
        // index is forwarded with no bounds check in Java, so any out-of-range handling happens in
        // native code.
        return GetCaptureDeviceNameOfIndex(nativePtr, index);
    }

    @Override
    public String GetCaptureDeviceUniqueIdOfIndex(int index) {
        return GetCaptureDeviceUniqueIdOfIndex(nativePtr, index);
    }

    @Override
    public int GetCameraOrientation(int index) {
        // The orientation value is returned exactly as native code produces it, with no conversion
        // or validation on the Java side.
        return GetCameraOrientation(nativePtr, index);
    }

    private native int NumberOfCaptureDevices(long nativePtr);
    private native String GetCaptureDeviceNameOfIndex(long nativePtr, int index);
    private native String GetCaptureDeviceUniqueIdOfIndex(long nativePtr, int index);
    private native int GetCameraOrientation(long nativePtr, int index);
}
