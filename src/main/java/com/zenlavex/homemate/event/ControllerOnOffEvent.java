package com.zenlavex.homemate.event;

/**
 * Carries the cmd, serial, uid and result of an on/off control reply.
 */
public class ControllerOnOffEvent extends BaseEvent {

    public ControllerOnOffEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

}
