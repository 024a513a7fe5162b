package com.zenlavex.homemate.event;

/**
 * Carries the cmd, serial, uid and result of a protect setting reply.
 */
public class ControllerProtectEvent extends BaseEvent {

    public ControllerProtectEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

}
