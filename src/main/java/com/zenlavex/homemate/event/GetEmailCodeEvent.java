/*
 * Result of requesting an email verification code, with only command, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * Description:获取邮箱验证码事件
 */
public class GetEmailCodeEvent extends BaseEvent {

    public GetEmailCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
