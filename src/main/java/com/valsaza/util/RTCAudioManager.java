/*
 * Switches the audio system into communication mode for a call and back. init() saves the current
 * mode and speakerphone state, enters MODE_IN_COMMUNICATION and routes to defaultAudioDevice;
 * close() restores what init() saved. setAudioDevice changes only the speakerphone flag and then
 * runs the listener passed to create().
 */
package com.valsaza.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio routing during a call: communication mode while the call lasts, speaker or earpiece.
 */
public class RTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
    }

    // The device a call starts on.
    public static AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;

    private final Context apprtcContext;
    private final Runnable onStateChangeListener;
    private final AudioManager audioManager;
    private boolean initialized = false;
    /**
     * Holds MODE_INVALID until init() saves the real mode.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private AudioDevice selectedAudioDevice;

    public static RTCAudioManager create(Context context, Runnable deviceStateChangeListener) {
        return new RTCAudioManager(context, deviceStateChangeListener);
    }

    private RTCAudioManager(Context context, Runnable deviceStateChangeListener) {
        apprtcContext = context;
        onStateChangeListener = deviceStateChangeListener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void init() {
        // Repeated calls are ignored, so the saved state is never overwritten with the call's own
        // mode.
        if (initialized) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        initialized = true;
        setAudioDevice(defaultAudioDevice);
    }

    public void close() {
        // Without a prior init() there is nothing saved to restore.
        if (!initialized) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMode(savedAudioMode);
        initialized = false;
    }

    public void setAudioDevice(AudioDevice device) {
        // WIRED_HEADSET and EARPIECE both only turn the speakerphone off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
        // The listener may be null; it runs on the calling thread, and init() triggers it as well.
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }
}
