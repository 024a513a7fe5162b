package com.zenlavex.homemate.roomfloor.manager;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * Floors and rooms of a family as the screens list them (RoomManagerDao reads them): the default
 * room only where the family shows it.
 */
public class RoomFloorManager {
    private static final RoomFloorManager sInstance = new RoomFloorManager();

    private RoomFloorManager() {
    }

    public static RoomFloorManager getInstance() {
        return sInstance;
    }

    /**
     * @param checkRoomDevice whether the default room is left out when it holds no device
     * @return every floor of the family with its rooms, in floor order
     */
    public List<FloorItemModel> getFloorRooms(String familyId, boolean checkRoomDevice) {
        List<FloorItemModel> result = new ArrayList<>();
        List<FloorItemModel> items = RoomManagerDao.getInstance().getRoomManagerListData(familyId, checkRoomDevice);
        if (items == null) {
            return result;
        }
        for (FloorItemModel item : items) {
            FloorItemModel floorWithRooms = new FloorItemModel();
            floorWithRooms.floor = item.floor;
            floorWithRooms.unfold = item.unfold;
            floorWithRooms.setRooms(item.getRooms() == null ? new ArrayList<Room>() : item.getRooms());
            result.add(floorWithRooms);
        }
        return result;
    }

    /**
     * @param floor null for the rooms of every floor
     */
    public List<Room> getRooms(Floor floor, String familyId) {
        return RoomManagerDao.getInstance().deviceAuthroityGetRoomList(floor, familyId);
    }

    public List<Room> getRoomsOfFloor(Floor floor, String familyId) {
        return getRooms(floor, familyId);
    }
}
