/*
 * Lists call screen states, each tagged with a distinct int code from 0 to 6 that is kept in the
 * private value field.
 */
package com.jalnelix.sdk.model;

public enum TalkViewType {

    IN_COMING_WAIT(1), // 主动呼叫等待接听
    OUT_COMING_WAIT(2), // 被动呼叫等待对方接听
    VOICE(3), // 语音
    VIDEO(4), // 视频
    ACCESS_CONTROL_WAIT(5), // 门禁主动推送移动侦招呼叫等待接听界面
    ACCESS_CONTROL_VIDEO(6), // 门禁主动推送移动侦招呼叫视频界面
    NONE(0); // 界面关闭

    private int value;

    private TalkViewType(int value) {
        this.value = value;
    }

}
