package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import java.io.Serializable;

/**
 * One row of the room authority list: a floor, one of its rooms, and whether the member may use it.
 */
public class FloorRoomItemModel implements Serializable {
    private Floor floor;
    private Room room;
    private boolean isAuthority;

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public boolean getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(boolean isAuthority) {
        this.isAuthority = isAuthority;
    }

    @Override
    public String toString() {
        return "FloorRoomItemModel{" + "floor=" + floor + ", " + "room=" + room + ", " + "isAuthority=" + isAuthority + "}";
    }
}
