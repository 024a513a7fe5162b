/*
 * Maps each way of opening a user account to an int code: 0 for phone-number sign-up, and 1–7 and
 * 9 for third-party identities.
 */
package com.zenlavex.homemate.data;

public class RegisterType {
    public static final int REGISTER_USER = 0;//基于手机号码进行注册
    public static final int WEIXIN_USER = 1;//基于微信用户标识开通帐号
    public static final int QQ_USER = 2;//基于QQ用户标识开通帐号
    public static final int SINA_USER = 3;//基于Sina用户标识开通帐号
    public static final int BAIDU_USER = 4; //基于百度用户标识开通帐号
    public static final int FACEBOOK_USER = 5; // 基于Facebook用户标识开通帐号
    public static final int TWITTER_USER = 6;//基于Twitter用户标识开通帐号
    public static final int WHATSAPP_USER = 7; //基于whatsapp用户标识开通帐号
    public static final int COLOURLIFE_USER = 9; //基于彩之云用户标识开通帐号

    /**
     * Negative, so it can never collide with an account-type code above, all of which are 0 or
     * greater.
     */
    public static final int USE_NEW_ACCOUNT = -2;//使用新注册账号登录
}
