/*
 * Turns on/off video codec flags into a comma-separated codec string. The Builder holds one flag
 * per codec, with only H264 on by default. The private constructor adds the enabled names to
 * codeList in a fixed order: VP8, VP9, H264, red, ulpfec, rtx. codecsToString() then joins that
 * list, so the defaults give "H264".
 */
package com.jalnelix.sdk.vo;

import java.util.ArrayList;
import java.util.List;

public class VideoCodecs {
    private static final String video_codecs_h264 = "H264";
    private static final String VIDEO_CODECS_VP8 = "VP8";
    private static final String VIDEO_CODECS_VP9 = "VP9";
    private static final String VIDEO_CODECS_RED = "red";
    private static final String VIDEO_CODECS_ULPFEC = "ulpfec";
    private static final String VIDEO_CODECS_RTX = "rtx";
    /**
     * Initialised before the constructor body runs, so the list exists, empty, even when no flag
     * is set.
     */
    List<String > codeList = new ArrayList<>();
    /**
     * The output order follows these checks, not the order the setters were called in: enabling
     * rtx and vp8 alongside the default gives "VP8,H264,rtx".
     */
    private VideoCodecs(Builder builder){
        if (builder.is_support_vp8){
            codeList.add(VIDEO_CODECS_VP8);
        }
        if (builder.is_support_vp9){
            codeList.add(VIDEO_CODECS_VP9);
        }
        if (builder.is_support_h264){
            codeList.add(video_codecs_h264);
        }
        if (builder.is_support_red){
            codeList.add(VIDEO_CODECS_RED);
        }
        if (builder.is_support_ulpfec){
            codeList.add(VIDEO_CODECS_ULPFEC);
        }
        if (builder.is_support_rtx){
            codeList.add(VIDEO_CODECS_RTX);
        }
    }

    /**
     * Puts a comma only between names, so a single name has no comma and an empty list gives "".
     */
    public String codecsToString() {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i< codeList.size(); i++){
            sb.append(codeList.get(i));
            if (i<(codeList.size()-1)){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static class Builder{
        private boolean is_support_vp8 = false;
        private boolean is_support_vp9 = false;
        private boolean is_support_h264 = true;
        private boolean is_support_red = false;
        private boolean is_support_ulpfec = false;
        private boolean is_support_rtx = false;
        public Builder(){

        }
        public Builder setIs_support_vp8(boolean is_support_vp8) {
            this.is_support_vp8 = is_support_vp8;
            return this;
        }

        public Builder setIs_support_vp9(boolean is_support_vp9) {
            this.is_support_vp9 = is_support_vp9;
            return this;
        }

        public Builder setIs_support_red(boolean is_support_red) {
            this.is_support_red = is_support_red;
            return this;
        }

        public Builder setIs_support_rtx(boolean is_support_rtx) {
            this.is_support_rtx = is_support_rtx;
            return this;
        }

        public Builder setIs_support_ulpfec(boolean is_support_ulpfec) {
            this.is_support_ulpfec = is_support_ulpfec;
            return this;
        }

        public Builder setIs_support_h264(boolean is_support_h264) {
            this.is_support_h264 = is_support_h264;
            return this;
        }

        /**
         * Each call makes a new object with its own list, reading the flags as they are at that
         * moment.
         */
        public VideoCodecs build() {
            return new VideoCodecs(this);
        }

    }
}
