/*
 * Holds the reply to sorting controllers, carrying only command, serial, uid and result.
 */
package com.zenlavex.homemate.event;

public class ControllerSortEvent extends BaseEvent {

    public ControllerSortEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

}
