/*
 * Turns a set of on/off audio codec flags into an ordered list of codec names, then into one
 * comma-separated string. The Builder holds one flag per codec. Its build() checks the flags in a
 * fixed order and passes the resulting list to the constructor, and codecsToString() joins that
 * list. With the Builder defaults only g729 is on, so new Builder().build().codecsToString() gives
 * "g729".
 */
package com.jalnelix.sdk.vo;

import java.util.ArrayList;
import java.util.List;

public class AudioCodecs {
    /**
     * The names are emitted exactly as written in these constants, mixed case included, e.g.
     * "PCMA" but "opus".
     */
    private static final String AUDIO_CODECS__PCMA = "PCMA";
    private static final String AUDIO_CODECS__PCMU = "PCMU";
    private static final String AUDIO_CODECS__OPUS = "opus";
    private static final String AUDIO_CODECS__GSM  = "GSM";
    private static final String AUDIO_CODECS__ISAC = "isac";
    private static final String AUDIO_CODECS__G722 = "g722";
    private static final String AUDIO_CODECS_G729 = "g729";
    private static final String AUDIO_CODECS__ILBC = "ILBC";
    /**
     * Holds the list reference given to the constructor. If the public constructor is called with
     * null, codecsToString() throws a NullPointerException.
     */
    List<String> mCodecs = null;
    public AudioCodecs(List<String> codecs){
        this.mCodecs = codecs;
    }

    /**
     * Appends each name, with a comma after every name but the last, so ["g729","PCMU"] gives
     * "g729,PCMU" and an empty list gives "".
     */
    public String codecsToString(){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i< mCodecs.size(); i++){
            sb.append(mCodecs.get(i));
            if(i < (mCodecs.size() -1)){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Every flag except g729 starts false. The setters only decide which names appear, never their
     * order.
     */
    public static class Builder{
        private boolean is_support_g729 = true;
        private boolean is_support_gsm = false;
        private boolean is_support_ilbc = false;
        private boolean is_support_pcmu = false;
        private boolean is_support_isac = false;
        private boolean is_support_g722 = false;
        private boolean is_support_opus = false;
        private boolean is_support_pcma = false;
        public Builder setIs_support_g729(boolean is_support_g729) {
            this.is_support_g729= is_support_g729;
            return this;
        }

        public Builder setIs_support_gsm(boolean is_support_gsm) {
            this.is_support_gsm = is_support_gsm;
            return this;
        }

        public Builder setIs_support_pcmu(boolean is_support_pcmu) {
            this.is_support_pcmu = is_support_pcmu;
            return this;
        }

        public Builder setIs_support_g722(boolean is_support_g722) {
            this.is_support_g722 = is_support_g722;
            return this;
        }

        public Builder setIs_support_pcma(boolean is_support_pcma) {
            this.is_support_pcma = is_support_pcma;
            return this;
        }

        public Builder setIs_support_opus(boolean is_support_opus) {
            this.is_support_opus = is_support_opus;
            return this;
        }

        public Builder setIs_support_isac(boolean is_support_isac) {
            this.is_support_isac = is_support_isac;
            return this;
        }

        public Builder setIs_support_ilbc(boolean is_support_ilbc) {
            this.is_support_ilbc = is_support_ilbc;
            return this;
        }

        /**
         * The order of these checks fixes the order of names, whatever order the setters were
         * called in. For example, enabling opus and pcmu on top of the default gives
         * "g729,PCMU,opus". Turning g729 off with nothing else on gives an empty list and "". Each
         * call builds a fresh list.
         */
        public AudioCodecs build(){
            List<String> audio_codes = new ArrayList<>();
            if (this.is_support_g729){
                audio_codes.add(AUDIO_CODECS_G729);
            }
            if (this.is_support_gsm){
                audio_codes.add(AUDIO_CODECS__GSM);
            }
            if (this.is_support_ilbc){
                audio_codes.add(AUDIO_CODECS__ILBC);
            }
            if (this.is_support_pcmu){
                audio_codes.add(AUDIO_CODECS__PCMU);
            }
            if (this.is_support_isac){
                audio_codes.add(AUDIO_CODECS__ISAC);
            }
            if (this.is_support_g722){
                audio_codes.add(AUDIO_CODECS__G722);
            }
            if (this.is_support_opus){
                audio_codes.add(AUDIO_CODECS__OPUS);
            }
            if (this.is_support_pcma){
                audio_codes.add(AUDIO_CODECS__PCMA);
            }
            return new AudioCodecs(audio_codes);
        }
    }
}
