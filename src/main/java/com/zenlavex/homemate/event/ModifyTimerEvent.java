/*
 * Timer reply that adds nothing to the base event's cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 定时返回事件
 *
 */
public class ModifyTimerEvent extends BaseEvent {

    public ModifyTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
