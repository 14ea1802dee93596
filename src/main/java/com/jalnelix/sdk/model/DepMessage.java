/*
 * Gson-filled message record. The SerializedName annotations map the snake_case keys create_time
 * and photos_name onto camel-case fields, so renaming these fields keeps the mapping, while
 * editing an annotation changes which key is read. Times stay unparsed strings.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的留言，photos_name 为 OSS 对象名
 */
public class DepMessage {

    private String content;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("photos_name")
    private List<String> photosName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getPhotosName() {
        return photosName;
    }

    public void setPhotosName(List<String> photosName) {
        this.photosName = photosName;
    }
}
