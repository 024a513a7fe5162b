/*
 * Asks for account binding after a third-party login, carrying the ThirdAccount in a public field
 * beside the reply fields.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * 第三方未登录，请求绑定
 */
public class ThirdBindEvent extends BaseEvent {

    public ThirdAccount thirdAccount;

    public ThirdBindEvent(int cmd, long serial, int result, ThirdAccount thirdAccount) {
        super(cmd, serial, result);
        this.thirdAccount = thirdAccount;
    }

}
