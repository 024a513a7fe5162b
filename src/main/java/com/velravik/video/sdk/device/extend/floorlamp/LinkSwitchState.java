/*
 * Maps the floor lamp link switch integer to OPEN (1) or CLOSE (2). Unlike RecordAction, 0 is not
 * a valid value here, and getLinkSwitchState throws IllegalArgumentException for 0 or any other
 * unlisted value.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

public enum LinkSwitchState {
    OPEN(1),
    CLOSE(2);

    private int stateValue;

    private LinkSwitchState(int stateValue) {
        this.stateValue = stateValue;
    }

    public int getStateValue() {
        return this.stateValue;
    }

    public static LinkSwitchState getLinkSwitchState(int stateValue) {
        LinkSwitchState state;
        if (OPEN.stateValue == stateValue) {
            state = OPEN;
        } else if (CLOSE.stateValue == stateValue) {
            state = CLOSE;
        } else {
            throw new IllegalArgumentException("Not support value");
        }
        return state;
    }
}
