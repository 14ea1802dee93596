package com.dalmeZo.oem.component.event;

/**
 * @desc 登入状态发生改变的事件 false 已退出 ； true 已登录
 */
public class LoginStateChangeEvent {

    /**
     * True means logged in, false means logged out.
     */
    public boolean isLogin;

    public LoginStateChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
