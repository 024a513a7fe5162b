/*
 * Registration reply that adds a user id to the base cmd, serial and result; the id has a getter
 * but no setter.
 */
package com.zenlavex.homemate.event;

/**
 * 注册返回的事件
 */
public class RegisterEvent extends BaseEvent {

    private String userId;

    public RegisterEvent(int cmd, long serial, int result, String userId) {
        super(cmd, serial, result);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
