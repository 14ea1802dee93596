package com.dalmeZo.oem.bean;

/**
 * 描述：版本升级检查
 */

public class AppUpdateCheckInfo {

    /**
     * All fields are strings, including version_code, so numeric comparisons need parsing.
     */
    public String level;// 是否强制更新

    public String version;// 最新发布的版本

    public String device_type;// 设备类型：  ANDROID_PHONE - 手机， ANDROID_PAD - 平板。

    public String remark;// 此版本备注说明

    public String time;// 此版本发布时间

    public String download_url;//新版本的下载地址

    public String version_code;

    public String release_status;// 发布状态

}
