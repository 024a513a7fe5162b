/*
 * Holds the reply to checking an SMS code; only the base result fields are kept.
 */
package com.zenlavex.homemate.event;

public class CheckSmsCodeEvent extends BaseEvent {

    public CheckSmsCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
