/*
 * Result of a set-power-up-state command, passing command, serial, device uid and error code
 * straight to BaseEvent.
 */
package com.zenlavex.homemate.event;

public class SetPowerUpStateEvent extends BaseEvent {

    public SetPowerUpStateEvent(int cmd, long serial, String uid, int errorCode) {
        super(cmd, serial, uid, errorCode);
    }

}
