/*
 * Holds the open_id field of the login response, readable directly or through its getter.
 */
package com.dalmeZo.oem.bean;

/**
 * 登录返回的用户信息
 */
public class LoginUserInfo {

    public String open_id;

    public String getOpen_id() {
        return open_id;
    }
}
