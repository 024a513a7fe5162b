/*
 * Adds a batch of rooms one request at a time: addRooms copies the list and calls addNext, and
 * each AddRoom result either records the room and continues or ends the batch. onEvent gets one
 * AddRoomsEvent per batch, with code 0 after all succeed or the first failing code, carrying the
 * rooms added so far. A new batch replaces the shared lists.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddRoomsEvent;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量添加房间：逐个发送添加房间（cmd 8），全部成功或第一个失败时回调一次AddRoomsEvent，
 * 带上已经添加成功的房间。
 */
public abstract class AddRoomsModel {
    private List<Room> pendingRooms;
    private List<Room> addedRooms;
    private String mUserName;
    private String mFloorId;

    /**
     * @param floorId 房间所在的楼层，房间本身没有楼层时使用
     */
    public void addRooms(String userName, String floorId, List<Room> rooms) {
        mUserName = userName;
        mFloorId = floorId;
        // Copied so the removes below never touch the caller's list; null counts as empty, which
        // reports success at once.
        pendingRooms = new ArrayList<Room>();
        if (rooms != null) {
            pendingRooms.addAll(rooms);
        }
        addedRooms = new ArrayList<Room>();
        addNext();
    }

    private void addNext() {
        if (pendingRooms.isEmpty()) {
            onEvent(new AddRoomsEvent(Cmd.VIHOME_CMD_AR, 0, 0, addedRooms));
            return;
        }
        final Room room = pendingRooms.remove(0);
        String floorId = room.getFloorId();
        // A room without its own floor, null or empty, uses the batch floor.
        if (floorId == null || floorId.length() == 0) {
            floorId = mFloorId;
        }
        new AddRoom(ViHomeApplication.getContext()) {
            @Override
            public void onAddRoomResult(Room addedRoom, int result) {
                if (result == ErrorCode.SUCCESS) {
                    // Falls back to the requested room when the result carries none.
                    addedRooms.add(addedRoom != null ? addedRoom : room);
                    addNext();
                } else {
                    pendingRooms.clear();
                    onEvent(new AddRoomsEvent(Cmd.VIHOME_CMD_AR, 0, result, addedRooms));
                }
            }
        }.startAddRoom(mUserName, room.getRoomName(), floorId, room.getRoomType());
    }

    public abstract void onEvent(BaseEvent event);
}
