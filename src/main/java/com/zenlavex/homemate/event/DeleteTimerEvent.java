/*
 * Result of deleting a timer, holding only BaseEvent's command, serial and result code.
 */
package com.zenlavex.homemate.event;

public class DeleteTimerEvent extends BaseEvent {

    public DeleteTimerEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
