/*
 * Gson-filled detail of one notice. SerializedName maps add_time, is_urgent and content_remark to
 * camel-case fields, while title, publisher and content match their keys by field name, so
 * renaming those three changes what Gson reads. The urgency flag and the time stay strings, so
 * callers compare text, not numbers or dates.
 */
package com.jalnelix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 通知详情，content 为 HTML
 */
public class NoticeDetailData {

    private String title;
    @SerializedName("add_time")
    private String addTime;
    private String publisher;
    @SerializedName("is_urgent")
    private String isUrgent;
    private String content;
    @SerializedName("content_remark")
    private String contentRemark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentRemark() {
        return contentRemark;
    }

    public void setContentRemark(String contentRemark) {
        this.contentRemark = contentRemark;
    }
}
