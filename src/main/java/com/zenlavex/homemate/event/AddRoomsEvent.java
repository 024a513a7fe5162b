/*
 * Carries the outcome of an add-rooms command: BaseEvent keeps command code, serial number and
 * error code, and the room list is fixed at construction and only readable through its getter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Room;

import java.util.List;

public class AddRoomsEvent extends BaseEvent {


    private List<Room> rooms;

    /**
     * @param cmd       命令
     * @param serial    消息流水号
     * @param errorCode 错误码
     */
    public AddRoomsEvent(int cmd, long serial, int errorCode, List<Room> rooms) {
        super(cmd, serial, errorCode);
        this.rooms = rooms;
    }

    public List<Room> getRooms() {
        return rooms;
    }
}
