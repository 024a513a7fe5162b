/*
 * Holds the reply to activating a countdown: the base command, serial and result code, plus an
 * update time in seconds that is fixed at construction.
 */
package com.zenlavex.homemate.event;

public class ActivateCountdownEvent extends BaseEvent {

    private int updateTimeSec;

    public ActivateCountdownEvent(int cmd, long serial, int result, int updateTimeSec) {
        super(cmd, serial, result);
        this.updateTimeSec = updateTimeSec;
    }

    public int getUpdateTimeSec() {
        return updateTimeSec;
    }
}
