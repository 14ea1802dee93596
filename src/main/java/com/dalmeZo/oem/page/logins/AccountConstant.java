package com.dalmeZo.oem.page.logins;

/**
 * 用户账号相关常量
 */

public class AccountConstant {

    /*比如缓存的key 用户数据*/
    public static final String SERVICE_TYPE = "service_type";//特征码 比如 此页面是哪个页面
    /**
     * Keys in ShareUtils, written in PhoneLoginAct.onNext.
     */
    public static final String MOBILE_NO = "mobile_no";
    public static final String OPEN_ID = "open_id";


    /*用户所属业务类型常量*/
    public static final String REGISTER = "1";//注册
    public static final String FORGOT_PASSWORD = "2";// 忘记密码
    public static final String RESET_PASSWORD = "3";//重置密码
}
