/*
 * Result of changing a room, carrying the Room along with command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

/**
 * Description:修改房间事件
 */
public class ModifyRoomEvent extends BaseEvent {
    private Room room;

    public ModifyRoomEvent(int cmd, long serial, int result, Room room) {
        super(cmd, serial, result);
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Prints only the room and leaves out BaseEvent's command, serial and result.
     */
    @Override
    public String toString() {
        return "ModifyRoomEvent{" +
                "room=" + room +
                '}';
    }
}
