/*
 * Result of changing the nickname, holding only command, serial and result code.
 */
package com.zenlavex.homemate.event;

/**
 * Description:修改昵称事件
 */
public class ModifyNicknameEvent extends BaseEvent {

    public ModifyNicknameEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
