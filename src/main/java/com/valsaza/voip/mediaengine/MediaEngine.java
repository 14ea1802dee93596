package com.valsaza.voip.mediaengine;

/**
 * Voice and video engines of the SIP engine.
 */
public interface MediaEngine {
    RTCVoiceEngine GetVoiceEngine();

    RTCVideoEngine GetVideoEngine();
}
