/*
 * Result of a password change; only the command, serial and result reach BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * Description:修改密码事件
 */
public class ModifyPasswordEvent extends BaseEvent {

    public ModifyPasswordEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, result);
    }
}
