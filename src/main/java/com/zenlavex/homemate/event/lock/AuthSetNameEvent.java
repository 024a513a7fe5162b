/*
 * Result of naming an authorized unlock, adding no fields; cmd, serial, uid and result go straight
 * to BaseEvent.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 设置授权开锁名称的结果
 */
public class AuthSetNameEvent extends BaseEvent {

    public AuthSetNameEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "AuthSetNameEvent{" + "" + "}" + super.toString();
    }
}
