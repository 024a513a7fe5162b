/*
 * Result of requesting an SMS verification code, with only command, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * Description:获取短信验证码事件
 */
public class GetSmsCodeEvent extends BaseEvent {

    public GetSmsCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
