/*
 * Result of cancelling an authorized unlock, holding only the base cmd, serial, uid and result;
 * toString adds an empty brace pair.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 取消授权开锁的结果
 */
public class AuthCancelUnlockEvent extends BaseEvent {

    public AuthCancelUnlockEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "AuthCancelUnlockEvent{" + "" + "}" + super.toString();
    }
}
