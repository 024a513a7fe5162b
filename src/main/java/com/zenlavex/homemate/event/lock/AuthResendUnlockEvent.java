/*
 * Result of resending the authorized-unlock text message; a bare BaseEvent of cmd, serial, uid and
 * result in that order.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 重发授权开锁短信的结果
 */
public class AuthResendUnlockEvent extends BaseEvent {

    public AuthResendUnlockEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "AuthResendUnlockEvent{" + "" + "}" + super.toString();
    }
}
