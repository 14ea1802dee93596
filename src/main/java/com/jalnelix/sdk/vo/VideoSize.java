/*
 * Builder-made value whose constructor maps the chosen VideoSizeMode to a fixed capture width,
 * height and bitrate, with 15 fps for every mode. The public fields are set once there, and
 * changing them later does not change videoSizeMode.
 */
package com.jalnelix.sdk.vo;

import com.jalnelix.utils.VideoSizeMode;

/**
 * Capture size, bitrate (kbps) and frame rate of a video call, taken from the size mode.
 */
public class VideoSize {
    public VideoSizeMode videoSizeMode;
    public int width;
    public int height;
    public int bitrate;
    public int fps;

    public VideoSize(Builder builder) {
        this.videoSizeMode = builder.videoSizeMode;
        this.fps = 15;
        if (videoSizeMode == VideoSizeMode.QCIF) {
            width = 176;
            height = 144;
            bitrate = 128;
        } else if (videoSizeMode == VideoSizeMode.CIF) {
            width = 352;
            height = 288;
            bitrate = 384;
        } else if (videoSizeMode == VideoSizeMode.VGA) {
            width = 640;
            height = 480;
            bitrate = 512;
        } else if (videoSizeMode == VideoSizeMode.HD) {
            width = 1280;
            height = 720;
            bitrate = 1024;
        } else {
            width = 320;
            height = 240;
            bitrate = 256;
        }
    }

    @Override
    public String toString() {
        return "VideoSize{videoSizeMode=" + videoSizeMode + ", width=" + width + ", height=" + height
                + ", bitrate=" + bitrate + ", fps=" + fps + '}';
    }

    public static class Builder {
        /**
         * Without setVideoSizeType the mode stays QVGA. Passing null yields the same 320x240
         * values, while videoSizeMode itself stays null.
         */
        private VideoSizeMode videoSizeMode = VideoSizeMode.QVGA;

        public Builder setVideoSizeType(VideoSizeMode videoSizeMode) {
            this.videoSizeMode = videoSizeMode;
            return this;
        }

        public VideoSize build() {
            return new VideoSize(this);
        }
    }
}
