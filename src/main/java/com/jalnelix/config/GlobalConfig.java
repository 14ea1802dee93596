/*
 * Holds app-wide constants: upload result codes, push data keys and type values, storage subfolder
 * names, and the video cache folder under external storage. The video folder path is static state
 * shared by its getter, its setter and CreateVideoFolder, so a path set once applies to every
 * later caller.
 */
package com.jalnelix.config;

import android.os.Environment;

import java.io.File;

public class GlobalConfig {
    private static final String JALNELIX_FOLDER = "JalneLix";
    public static final int OSS_UPLOAD_SCC = 100;
    /**
     * Equals 1011 (100 + 911).
     */
    public static final int OSS_UPLOAD_FAIL = OSS_UPLOAD_SCC+911;
    public static final String PUSH_DATA_KEY = "PUSH_DATA";
    public static final String PUSH_INFO_TYPE_NOTICE = "notice";
    public static final String PUSH_INFO_TYPE_AUTH_EXPIRES =
            "auth_expires";
    /**
     * Resolved once, when the class loads, as the external storage root plus "/JalneLix".
     */
    private static String APP_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()+
                    "/"+JALNELIX_FOLDER;
    /**
     * Built from APP_DIR at class load; setVideoFolder can replace it later.
     */
    private static String VIDEO_DIR = APP_DIR+"/video_cache";


    public static String  ID_CARDS="id_cards/";
    public static String  APK_PACKAGES="apk_packages/";
    public static String  CONTACT_MANAGEMENT="contact_management/";
    public static String  HEAD_IMAGES="head_portrait/";
    public static String  VISITOR_IMAGES="visitor_images/";

    /**
     * Creates the folder and any missing parents only when it is absent, then returns the current
     * VIDEO_DIR.
     */
    public static String CreateVideoFolder(){
        File file = new File(VIDEO_DIR);
        if (!file.exists()){
            file.mkdirs();
        }
        return VIDEO_DIR;
    }


    public static String getVideoFolder() {
        return VIDEO_DIR;
    }

    /**
     * Changes the path but creates nothing; call CreateVideoFolder to make the new folder.
     */
    public static void setVideoFolder(String path) {
        VIDEO_DIR = path;
    }
}
