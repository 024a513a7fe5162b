/*
 * Holds the reply to adding a floor, with the Floor object next to the command, serial and result
 * code.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

public class AddFloorEvent extends BaseEvent {
    private Floor floor;

    public AddFloorEvent(int cmd, long serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }
}
