/*
 * Reset reply with nothing beyond the base cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * Single reset return command
 */
public class ResetEvent extends BaseEvent {

    public ResetEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
