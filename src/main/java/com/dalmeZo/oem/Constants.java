/*
 * Shared constants for the app: the door SDK app ID, keys for the outing door and room, integer
 * codes for how a door is opened, string codes for do-not-disturb and password states, names of
 * Intent extras, and two URI scheme prefixes. Most of the status codes are strings, not ints, so
 * they must be compared with equals on the string value.
 */
package com.dalmeZo.oem;

/**
 * 通过此处修改AppId
 *
 */

public class Constants {

    /**
     * OEMConfig copies this value into its sdkAppId in every env_* method, so changing it here
     * changes the app ID for all four environments.
     */
    public static final String DOOR_DU_SDK_APP_ID = "24";

    public static final String KEY_OUTING_DOORID = "outing_door_id";
    public static final String KEY_OUTING_ROOMID = "outing_room_id";
    public static final String KEY_OUTING_DOOR_NAME = "outing_door_name";


    /**
     * 开门方式
     */
    public static class OpenDoorType {
        /**
         * Open-door codes run from 0 to 4 with no gaps; each value must stay unique, because code
         * that compares a type against these constants cannot tell two equal codes apart.
         */
        public static final int TYPE_APP = 0;
        public static final int TYPE_PASSWORD = 1;
        public static final int TYPE_BLUETOOTH = 2;
        public static final int TYPE_WIFI = 3;
        public static final int TYPE_TOTP = 4;
    }

    /**
     * 免打扰状态
     */
    public static class DisturbStatus {
        /**
         * Do-not-disturb states are the strings "0", "1" and "2", so an int status must be turned
         * into a string before it is compared with these.
         */
        public static final String STATUS_CLOSE = "0";
        public static final String STATUS_OPEN = "1";
        public static final String STATUS_OPEN_AT_NIGHT = "2";
    }

    /**
     * 密码状态
     * 0：未使用
     * 1：已使用
     * 2：已过期
     */
    public static class PasswordStatus {

        /**
         * 未使用
         */
        public static final String UNUSED = "0";

        /**
         * 已使用
         */
        public static final String ALREADY_USED = "1";

        /**
         * 已过期
         */
        public static final String OUT_OF_DATE = "2";
    }

    /**
     * intent标识
     */
    public static class IntentKey {

        /**
         * Each value names an Intent extra, and no two values in this group are the same; a
         * repeated value would make one extra overwrite another in the same Intent.
         */
        public static final String KEY_PASSWORD_ID = "password_id";
        public static final String KEY_PASSWORD_STATUS = "password_status";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_ANIMATION = "animation";
        public static final String KEY_TIME = "key_time";

        public static final String KEY_AUTH_USER_ID = "auth_user_id";
        public static final String KEY_AUTH_TYPE = "auth_type";
        public static final String KEY_NAME = "name";
        public static final String KEY_MOBILE_NUMBER = "mobile_number";

        public static final String KEY_DOOR_ID = "door_id";
        public static final String KEY_DOOR_ALIAS = "door_alias";
        public static final String KEY_CALL_STATUS = "call_status";
        public static final String KEY_DOOR_NAME = "door_name";

        public static final String KEY_BEGIN_TIME = "begin_time";
        public static final String KEY_END_TIME = "end_time";
        public static final String KEY_PASSWORD_DESTROY_TIME = "password_destroy_time";

        public static final String KEY_ROOM_ID = "room_id";

        public static final String KEY_NOTICE_ID = "notice_id";
        public static final String KEY_NOTICE_TITLE = "notice_title";
        public static final String KEY_NOTICE_CONTENT = "notice_content";
        public static final String KEY_NOTICE_PUBLISHER = "notice_publisher";
        public static final String KEY_NOTICE_URGENCY = "notice_urgency";
        public static final String KEY_CONTENT = "key_content";
        public static final String KEY_NOTICE_ADD_TIME = "notice_add_time";
        public static final String KEY_NOTICE_CONTENT_REMARK = "notice_content_remark";

        public static final String KEY_APP_STATUS = "app_status";

        public static final String KEY_DOOR_LIST = "door_list";

        public static final String KEY_IMAGES = "key_images";
        public static final String KEY_IMAGE_PATH = "image_path";

        /**
         * The constant names differ from their values: LEFT is stored under "location_left" and
         * TOP under "location_top", while HEIGHT and WIDTH match their names.
         */
        public static final String LEFT = "location_left";
        public static final String TOP = "location_top";
        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
    }


    public static final String OSS_SCHEME = "ddOss://";
    public static final String FILE_SCHEME = "file://";

}
