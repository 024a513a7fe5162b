/*
 * Logout result; its constructor takes uid first, then cmd, serial and result, all handed to
 * BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 退出登录的结果
 */
public class LogoutEvent extends BaseEvent {

    public LogoutEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "LogoutEvent{" + "" + "}" + super.toString();
    }
}
