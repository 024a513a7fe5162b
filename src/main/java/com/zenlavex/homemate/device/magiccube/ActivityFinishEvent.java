package com.zenlavex.homemate.device.magiccube;

/**
 * Posted on the EventBus to close open screens, e.g. type 1 when the account logs out.
 */
public class ActivityFinishEvent {

    private int type;

    public ActivityFinishEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
