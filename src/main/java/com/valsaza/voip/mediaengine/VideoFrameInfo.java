/*
 * Mutable holder for a call's video numbers: received and sent bit and frame rates, plus the
 * received frame's width and height. Every field starts at 0, so a value that is never filled in
 * reads 0, and toString prints all six.
 */
package com.valsaza.voip.mediaengine;

/**
 * Video rates and received frame size, as the VideoStreamObserver reports them.
 */
public class VideoFrameInfo {
    public int rx_bitrate = 0;
    public int rx_framerate = 0;
    public int tx_bitrate = 0;
    public int tx_framerate = 0;
    public int rx_video_width = 0;
    public int rx_video_height = 0;

    public VideoFrameInfo() {
    }

    @Override
    public String toString() {
        return "VideoFrameInfo{rx_bitrate=" + rx_bitrate + ", rx_framerate=" + rx_framerate
                + ", tx_bitrate=" + tx_bitrate + ", tx_framerate=" + tx_framerate
                + ", rx_video_width=" + rx_video_width + ", rx_video_height=" + rx_video_height + '}';
    }
}
