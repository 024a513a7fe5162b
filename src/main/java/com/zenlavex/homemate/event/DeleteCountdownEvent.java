/*
 * Holds the reply to deleting a countdown; only the base result fields are kept.
 */
package com.zenlavex.homemate.event;

public class DeleteCountdownEvent extends BaseEvent {

    public DeleteCountdownEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
