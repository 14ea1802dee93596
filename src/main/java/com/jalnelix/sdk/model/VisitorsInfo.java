/*
 * A visitor or door-open record that Gson fills using the field names as JSON keys, so renaming a
 * field stops it being filled. date and time arrive as separate strings and are neither combined
 * nor parsed here. The two image fields hold the raw values sent by the server.
 */
package com.jalnelix.sdk.model;

/**
 * 访客/开门记录，图片为 OSS 对象名
 */
public class VisitorsInfo {

    private String date;
    private String time;
    private String open_type_info;
    private String description;
    private String thumbnail_url;
    private String img_url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpen_type_info() {
        return open_type_info;
    }

    public void setOpen_type_info(String open_type_info) {
        this.open_type_info = open_type_info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
