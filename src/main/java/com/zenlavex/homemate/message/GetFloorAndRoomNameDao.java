/*
 * Looks up a device's room name in a map from room id to name built from a device list, falling
 * back to the default room string. Until initFloorAndRoomData runs, the map is empty, so every
 * device gets the fallback name.
 */
package com.zenlavex.homemate.message;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFloorAndRoomNameDao {
    /**
     * 未分配房间名字
     */
    private String ROOM_NOT_SET;
    /**
     * key为roomId,value为roomName
     */
    private Map<String, String> mFloorNameAndRoomNames;


    public GetFloorAndRoomNameDao(Context context) {
        ROOM_NOT_SET = context.getString(R.string.floor_default_room);
        mFloorNameAndRoomNames = new HashMap<>();
    }

    /**
     * Replaces the whole map, so it must be called again whenever the device list changes.
     */
    public void initFloorAndRoomData(List<Device> deviceList){
        mFloorNameAndRoomNames = FloorAndRoomUtil.getFloorNameAndRoomNames(deviceList);
    }

    private String getRoom(String roomId) {
        // Example: a device whose room id is not a key in the map gets the default room name.
        String roomName = ROOM_NOT_SET;
        if (mFloorNameAndRoomNames.containsKey(roomId)) {
            roomName = mFloorNameAndRoomNames.get(roomId);
        }

        return roomName;
    }

    public String getRoomName(Device device) {
        String roomId = device.getRoomId();
        return getRoom(roomId);
    }


}
