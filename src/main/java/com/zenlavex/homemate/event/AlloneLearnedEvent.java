/*
 * Holds a learned reply that carries only the base command, serial and result code.
 */
package com.zenlavex.homemate.event;

public class AlloneLearnedEvent extends BaseEvent {

    public AlloneLearnedEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
