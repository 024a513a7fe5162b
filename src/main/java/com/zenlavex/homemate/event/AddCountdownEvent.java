/*
 * Ties the base command, serial and result code to one Countdown object. The setter lets a handler
 * replace that countdown after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Countdown;

/**
 * Add countdown event, carrying the added countdown object.
 */
public class AddCountdownEvent extends BaseEvent {

    private Countdown countdown;

    public AddCountdownEvent(int cmd, long serial, int result,Countdown countdown) {
        super(cmd, serial, result);
        this.countdown = countdown;
    }

    public Countdown getCountdown() {
        return countdown;
    }

    public void setCountdown(Countdown countdown) {
        this.countdown = countdown;
    }
}
