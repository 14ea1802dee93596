package com.jalnelix.sdk.model;

/**
 * 一次性密码下发到的门禁（列表元素）
 */
public class DoorStatus {
}
