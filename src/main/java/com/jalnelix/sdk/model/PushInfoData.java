/*
 * Push payload that travels as a Serializable Intent extra; JalneLixSdkReceiver reads it back and
 * branches on cmd. The declared Map type is not Serializable, so the map stored in data must be a
 * serializable implementation such as HashMap.
 */
package com.jalnelix.sdk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * MQTT 推送的通知消息（cmd 为 notice / auth_expires）
 */
public class PushInfoData implements Serializable {

    private String cmd;
    private String title;
    private String content;
    private Map<String, String> data;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
