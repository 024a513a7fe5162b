package com.zenlavex.homemate.event;

/**
 * Set the main switch event for the distribution box
 */
public class SetDistributionBoxMainBreakEvent extends BaseEvent {
    /**
     * The uid goes to BaseEvent; this class adds no fields of its own.
     */
    public SetDistributionBoxMainBreakEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
