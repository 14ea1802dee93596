package com.dalmeZo.oem.page.auth.event;

/**
 * 通知授权发生变化 Event
 */

public class AuthChangeEvent {
}
