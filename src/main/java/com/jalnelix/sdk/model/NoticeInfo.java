/*
 * List entry for a notice that Gson fills without annotations. Each field name is the JSON key
 * itself, underscores included, and the getters and setters keep those names. Renaming a field
 * stops Gson from filling it, while accessor names do not affect the mapping. It carries the same
 * fields as NoticeDetailData plus notice_id.
 */
package com.jalnelix.sdk.model;

/**
 * 社区通知，is_urgent 为 "1" 表示紧急
 */
public class NoticeInfo {

    private String notice_id;
    private String title;
    private String is_urgent;
    private String add_time;
    private String content;
    private String content_remark;
    private String publisher;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_remark() {
        return content_remark;
    }

    public void setContent_remark(String content_remark) {
        this.content_remark = content_remark;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
}
