/*
 * Holds the reply to checking an email code; only the base result fields are kept.
 */
package com.zenlavex.homemate.event;

public class CheckEmailCodeEvent extends BaseEvent {

    public CheckEmailCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
