/*
 * Result of inviting a user, holding only command, serial and result code.
 */
package com.zenlavex.homemate.event;

/**
 * Description:邀请用户事件
 */
public class InviteUserEvent extends BaseEvent {

    public InviteUserEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
