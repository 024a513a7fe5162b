/*
 * Result of changing a floor, carrying the Floor along with command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

/**
 * Description:修改楼层事件
 */
public class ModifyFloorEvent extends BaseEvent {
    private Floor floor;

    public ModifyFloorEvent(int cmd, long serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }

    /**
     * Prints only the floor and leaves out BaseEvent's command, serial and result.
     */
    @Override
    public String toString() {
        return "ModifyFloorEvent{" +
                "floor=" + floor +
                '}';
    }
}
