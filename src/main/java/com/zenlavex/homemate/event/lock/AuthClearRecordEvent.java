/*
 * Result of clearing authorized-unlock records; it adds nothing to BaseEvent and passes its four
 * arguments through in order.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 清除授权开锁记录的结果
 */
public class AuthClearRecordEvent extends BaseEvent {

    public AuthClearRecordEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "AuthClearRecordEvent{" + "" + "}" + super.toString();
    }
}
