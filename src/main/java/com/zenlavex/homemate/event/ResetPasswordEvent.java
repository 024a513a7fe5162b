/*
 * Password reset reply with no fields of its own beyond the base event.
 */
package com.zenlavex.homemate.event;

/**
 * 密码重置返回命令
 */
public class ResetPasswordEvent extends BaseEvent {

    public ResetPasswordEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
