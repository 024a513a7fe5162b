/*
 * Holds the reply to adding a room, with the Room object next to the command, serial and result
 * code.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

public class AddRoomEvent extends BaseEvent {
    private Room room;

    public AddRoomEvent(int cmd, long serial, int result, Room room) {
        super(cmd, serial, result);
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }
}
