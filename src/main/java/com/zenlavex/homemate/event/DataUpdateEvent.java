/*
 * The command number is fixed in the constructor rather than passed in. The event carries the uid,
 * serial, result and the last update time.
 */
package com.zenlavex.homemate.event;

/**
 * When received 113(DataUpdate) message.
 */
public class DataUpdateEvent extends BaseEvent {

    private int lastUpdateTime;

    public DataUpdateEvent(String uid, long serial, int result,int lastUpdateTime) {
        super(113, serial, uid, result);
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String toString() {
        // Prints the last update time first, then the base fields from BaseEvent.
        return "DataUpdateEvent{" +
                "lastUpdateTime=" + lastUpdateTime +
                "} " + super.toString();
    }
}
