package com.dalmeZo.oem.bean;

/**
 * 描述：注册等于登陆
 */

public class UserRegisterInfo {

    /**
     * Single string field; it stays null when never assigned.
     */
    public String open_id;

}
