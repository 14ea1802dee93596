/*
 * Fixed defaults for the SIP engine's log level (Stack) and video size mode (QVGA).
 */
package com.jalnelix.config;

import com.valsaza.voip.sipenginev2.LogLevel;
import com.jalnelix.utils.VideoSizeMode;

/**
 * SDK默认信息配置类
 */
public class SdkDefaults {
    public static final LogLevel logLevel = LogLevel.Stack;
    public static final VideoSizeMode videoSizeMode = VideoSizeMode.QVGA;
}
