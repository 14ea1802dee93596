/*
 * Entry wrapper around a native media engine handle. Each getter asks native code for a sub-engine
 * handle and wraps it in a new Java object.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.MediaEngine;
import com.valsaza.voip.mediaengine.RTCVideoEngine;
import com.valsaza.voip.mediaengine.RTCVoiceEngine;

public class MediaEngineImpl implements MediaEngine {
    private long nativePtr = 0;

    public MediaEngineImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public RTCVoiceEngine GetVoiceEngine() {
        // Each call creates a fresh wrapper, so repeated calls return distinct objects even when
        // native code returns the same handle.
        long ptr = GetVoiceEngine(nativePtr);
        return new RTCVoiceEngineImpl(ptr);
    }

    @Override
    public RTCVideoEngine GetVideoEngine() {
        long ptr = GetVideoEngine(nativePtr);
        return new RTCVideoEngineImpl(ptr);
    }

    private native long GetVoiceEngine(long nativePtr);
    private native long GetVideoEngine(long nativePtr);

}
