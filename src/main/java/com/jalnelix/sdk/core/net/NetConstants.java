/*
 * Connect, read and write timeouts for SDK requests, each 15 seconds.
 */
package com.jalnelix.sdk.core.net;

/**
 * SDK 网络请求常量（超时，单位：秒）
 */
public class NetConstants {

    public static final int MAX_TIMEOUT_CONNECT = 15;
    public static final int MAX_TIMEOUT_READ = 15;
    public static final int MAX_TIMEOUT_WRITE = 15;
}
