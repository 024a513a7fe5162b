/*
 * Reports a user binding reply using only the base cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * @Description: 绑定用户事件
 */
public class UserBindEvent extends BaseEvent {

    public UserBindEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
