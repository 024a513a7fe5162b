/*
 * Holds an activate-timer reply with no data beyond the command, serial and result code.
 */
package com.zenlavex.homemate.event;

public class ActivateTimerEvent extends BaseEvent {

    public ActivateTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
