/*
 * Result of changing an infrared key, holding only command, serial and result code.
 */
package com.zenlavex.homemate.event;

/**
 * Description:修改红外键事件
 */
public class ModifyIrKeyEvent extends BaseEvent {

    public ModifyIrKeyEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
