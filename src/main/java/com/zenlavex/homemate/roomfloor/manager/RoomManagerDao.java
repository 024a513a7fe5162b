/*
 * Builds the floor and room lists for room-management and home screens from the room, floor and
 * device DAOs, after first normalizing a family's default floor and default room data.
 * initFloorAndRoomDefaultData runs before the list queries in getRoomManagerListData and
 * getHomeShowRoomListData. It can delete a room and a floor whose id equals the family id, move
 * devices and rooms onto the existing default room and floor, and renumber floors. Room lists then
 * either drop the default room or move a newly created one to the front, decided by
 * isShowDefaultRoom. The two upd methods persist list order as 1-based sequences.
 */
package com.zenlavex.homemate.roomfloor.manager;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 楼层房间管理的数据类
 */
public class RoomManagerDao {

    /**
     * Eager single instance behind a private constructor, so every caller shares one object and
     * the lock of the synchronized initialization method.
     */
    private static RoomManagerDao instance = new RoomManagerDao();

    public static RoomManagerDao getInstance() {
        return instance;
    }

    private RoomManagerDao() {

    }

    /***
     * 初始化默认房间和默认楼层数据
     *
     * @param selectFamilyId
     * @return
     */
    public synchronized List<Floor> initFloorAndRoomDefaultData(String selectFamilyId) {
        // The default room's floor id is read before anything changes and becomes the floor that
        // initDefaultFloorData marks as default. With no default room, defaultFloorId stays null
        // and only the floor check runs. Synchronized so concurrent callers cannot interleave the
        // delete-and-move steps.
        Room defaultRoom = RoomDao.getInstance().selFamilyDefaultRoom(selectFamilyId);
        String defaultFloorId = null;
        if (defaultRoom != null) {
            MyLogger.llog().d("RoomManagerDao-OldDefaultRoom:" + defaultRoom);
            defaultFloorId = defaultRoom.getFloorId();
            initDefaultRoomData(selectFamilyId, defaultRoom.getRoomId());
        } else {
            MyLogger.llog().d("RoomManagerDao-OldDefaultRoom is null!");
        }
        return initDefaultFloorData(selectFamilyId, defaultFloorId);
    }

    /***
     * 初始化默认房间数据
     *
     * @param selectFamilyId
     * @param defaultRoomId
     */
    private void initDefaultRoomData(String selectFamilyId, String defaultRoomId) {
        // Looks up a room using the family id as its room id. When one exists, its sequence and
        // image URL are kept in locals, the room is deleted, devices are reassigned through
        // updateDeviceRoomToDefault, and the two saved values are written onto the default room.
        Room buildRoomInfo = RoomDao.getInstance().selRoomById(selectFamilyId);
        if (buildRoomInfo != null) {
            int defaultRoomSequence = buildRoomInfo.getSequence();
            String defaultRoomUrl = buildRoomInfo.getImgUrl();
            RoomDao.getInstance().delRoom(selectFamilyId);
            DeviceDao.getInstance().updateDeviceRoomToDefault(selectFamilyId, defaultRoomId);
            RoomDao.getInstance().updateRoomSequence(String.valueOf(defaultRoomSequence), defaultRoomId);
            RoomDao.getInstance().updateRoomUrl(defaultRoomUrl, defaultRoomId);
        }

    }

    /***
     * 初始化默认楼层数据
     *
     * @param selectFamilyId
     * @param defaultFloorId
     */
    private List<Floor> initDefaultFloorData(String selectFamilyId, String defaultFloorId) {
        boolean buildFloor = false;
        List<Floor> floors = FloorDao.getInstance().selAllFloorsAndDefault(selectFamilyId);
        // When checkBuildDefaultFloor returns true, the floor whose id is the family id is
        // deleted. If a default floor id is known, rooms are re-pointed with updOldFloorFloorId
        // and the floor list is queried again.
        buildFloor = FloorAndRoomUtil.checkBuildDefaultFloor(floors, selectFamilyId);
        if (buildFloor) {
            FloorDao.getInstance().delFloorByFloorId(selectFamilyId);
            if (!StringUtil.isEmpty(defaultFloorId)) {
                RoomDao.getInstance().updOldFloorFloorId(selectFamilyId, defaultFloorId);
                floors = FloorDao.getInstance().selAllFloorsAndDefault(selectFamilyId);
            }
        }
        // Renumbering happens only when a default floor id is known. The matching floor gets
        // isDefaultFloor 1 and the rest get 0, and each sequence becomes its 1-based position. For
        // example, floors [A, B, C] with default B end with B flagged and sequences 1, 2, 3. Null
        // entries still use up their position.
        if (!StringUtil.isEmpty(defaultFloorId) && floors != null && floors.size() > 0) {
            for (int i = 0; i < floors.size(); i++) {
                Floor floorInfo = floors.get(i);
                if (floorInfo != null) {
                    if (defaultFloorId.equals(floorInfo.getFloorId())) {
                        floorInfo.setIsDefaultFloor(1);
                    } else {
                        floorInfo.setIsDefaultFloor(0);
                    }
                    floorInfo.setSequence(i + 1);
                }
                FloorDao.getInstance().updateFloors(floors);
            }
        }
        // Returns the requeried list when the floor was rebuilt with a known default floor id,
        // otherwise the first query's list, renumbered in place when a default floor id exists.
        return floors;
    }

    /***
     * 获取当前房间所在主页楼层的所有房间
     *
     * @param familyId
     * @param selectRoomId
     * @return
     */
    public List<Room> getHomeShowRoomListData(String familyId, String selectRoomId) {
        List<Room> floorRooms = new ArrayList<>();
        // An empty selected room id returns an empty list before any default-data initialization
        // runs.
        if (StringUtil.isEmpty(selectRoomId)) {
            return floorRooms;
        }
        // Normalizes the default data first, so the floor lookup for the selected room sees any
        // room moves.
        getInstance().initFloorAndRoomDefaultData(familyId);
        String showFloorId = RoomDao.getInstance().selFloorIdBy(selectRoomId);
        // Falls back to the family's default floor when the selected room has no floor id.
        if (StringUtil.isEmpty(showFloorId)) {
            Floor defaultFloor = FloorDao.getInstance().getDefaultFloor(familyId);
            if (defaultFloor != null) {
                showFloorId = defaultFloor.getFloorId();
            }
        }
        if (!StringUtil.isEmpty(showFloorId)) {
            floorRooms = selFilterDefaultRoomByFloor(familyId, showFloorId);
        }
        // If the chosen floor yields no visible rooms, floors are scanned in selAllFloors order.
        // The first non-empty room list is returned immediately, skipping the default-room check
        // below.
        if (floorRooms.size() == 0) {
            List<Floor> floors = FloorDao.getInstance().selAllFloors(familyId);
            if (floors != null && floors.size() > 0) {
                for (Floor floor : floors) {
                    if (floor != null && !StringUtil.isEmpty(floor.getFloorId())) {
                        String floorId = floor.getFloorId();
                        List<Room> rooms = selFilterDefaultRoomByFloor(familyId, floorId);
                        if (rooms.size() > 0) {
                            return checkDefaultRoomSequence(rooms);
                        }
                    }
                }
            }
        }
        // Reorders again only when the shown floor is the default room's floor, so a newly created
        // default room leads that list.
        Room defaultRoom = RoomDao.getInstance().selFamilyDefaultRoom(familyId);
        if (defaultRoom != null && !StringUtil.isEmpty(defaultRoom.getFloorId())) {
            if (defaultRoom.getFloorId().equals(showFloorId)) {
                floorRooms = checkDefaultRoomSequence(floorRooms);
            }
        }

        return floorRooms;
    }

    /***
     * 获取列表显示数据
     * @param selectFamilyId
     * @param isCheckRoomDevice
     * @return
     */
    public List<FloorItemModel> getRoomManagerListData(String selectFamilyId, boolean isCheckRoomDevice) {
        List<FloorItemModel> floorUiFormat = new ArrayList<>();
        List<Floor> floors = initFloorAndRoomDefaultData(selectFamilyId);
        if (floors != null && floors.size() > 0) {
            for (Floor floor : floors) {
                if (floor != null) {
                    // isCheckRoomDevice is passed as the filter flag. True applies the
                    // isShowDefaultRoom filtering, while false returns every room on the floor
                    // with only the default-room reordering. Every floor item starts unfolded.
                    List<Room> roomList = selFilterDefaultRoomByFloor(selectFamilyId, floor.getFloorId(), isCheckRoomDevice);
                    MyLogger.llog().d("RoomManagerDao-RoomManager Floor:" + floor);
                    MyLogger.llog().d("RoomManagerDao-RoomManager RoomList:" + roomList);
                    FloorItemModel floorItemModel = new FloorItemModel();
                    floorItemModel.floor = floor;
                    floorItemModel.setRooms(roomList);
                    floorItemModel.unfold = true;
                    floorUiFormat.add(floorItemModel);
                }
            }
        }
        return floorUiFormat;
    }

    /**
     * 设备管理权限接口- 获取楼层或是所有房间集合
     *
     * @param selectFloor
     * @param familyId
     * @return
     */
    public List<Room> deviceAuthroityGetRoomList(Floor selectFloor, String familyId) {
        List<Room> roomList = new ArrayList<>();
        // A null floor means all rooms of the family; otherwise only that floor's rooms. The
        // default room is then removed unless isShowDefaultRoom allows it.
        if (selectFloor != null) {
            roomList = RoomDao.getInstance().selRoomsByFloor(selectFloor.getFloorId());
        } else {
            roomList = RoomDao.getInstance().selAllRooms(familyId);
        }
        boolean showDefaultRoom = isShowDefaultRoom(familyId);
        if (!showDefaultRoom) {
            roomList = filterDefaultRoom(roomList);
        }
        return roomList;
    }

    /***
     * 将新增默认房间放在列表序号最小位置，以便显示新的默认房间
     *
     * @param roomList
     * @return
     */
    public static List<Room> checkDefaultRoomSequence(List<Room> roomList) {
        // Builds a new list and drops null rooms. A default room of the current family (from
        // FamilyManager, since no family id is passed) whose sequence is Integer.MAX_VALUE goes to
        // index 0, and other rooms keep their order. For example, [R1, D, R2] with D at MAX_VALUE
        // gives [D, R1, R2]. Two such rooms end up reversed, because each is inserted at index 0.
        List<Room> rooms = new ArrayList<>();
        if (roomList != null && roomList.size() > 0) {
            for (Room room : roomList) {
                if (room != null) {
                    if (FloorAndRoomTool.isDefaultRoom(room, FamilyManager.getCurrentFamilyId()) && room.getSequence() == Integer.MAX_VALUE) {//新增默认房间、默认创建状态： Integer.Max_Value
                        rooms.add(0, room);
                    } else {
                        rooms.add(room);
                    }
                }

            }
        }
        return rooms;
    }


    /***
     * 更新楼层排序
     *
     * @param floorItemModels
     */
    public void updFloorSequence(List<FloorItemModel> floorItemModels) {
        if (floorItemModels == null || floorItemModels.size() == 0) {
            return;
        }
        // Position i is stored as sequence i + 1, passed as a string. Null items are skipped but
        // still use up a number, so [null, F] gives F the sequence "2".
        for (int i = 0; i < floorItemModels.size(); i++) {
            FloorItemModel floorItemModel = floorItemModels.get(i);
            if (floorItemModel != null) {
                Floor floor = floorItemModel.floor;
                if (floor != null) {
                    FloorDao.getInstance().updateFloorSequence(String.valueOf(i + 1), floor.getFloorId());
                }
            }
        }
    }

    /***
     * 更新房间排序
     *
     * @param roomList
     */
    public void updRoomSequence(List<Room> roomList) {
        if (roomList != null && roomList.size() != 0) {
            // Same 1-based numbering for rooms: the room at index 0 gets "1".
            for (int i = 0; i < roomList.size(); i++) {
                Room room = roomList.get(i);
                if (room != null) {
                    RoomDao.getInstance().updateRoomSequence(String.valueOf(i + 1), room.getRoomId());
                }
            }
        }
    }

    /***
     * 判断是否显示默认房间
     *
     * @param familyId
     * @return
     */
    public boolean isShowDefaultRoom(String familyId) {
        // An empty family id gives false. Otherwise the default room is shown when it is the
        // family's only room, or else when getDefaultRoomIdsByFamilyId returns any ids. For
        // example, rooms [Default, Kitchen] with no such ids give false, so the default room is
        // hidden.
        boolean isShowDefaultRoom = false;
        if (!StringUtil.isEmpty(familyId)) {
            List<Room> roomList = RoomDao.getInstance().selAllRooms(familyId);
            if (CollectionUtils.isNotEmpty(roomList) &&
                    roomList.size() == 1 && FloorAndRoomTool.isDefaultRoom(roomList.get(0), familyId)) {
                MyLogger.llog().i("Only one default room,display default room");
                isShowDefaultRoom = true;
            } else {
                List<String> defaultRoomIds = DeviceDao.getInstance().getDefaultRoomIdsByFamilyId(familyId);
                if (CollectionUtils.isNotEmpty(defaultRoomIds)) {
                    isShowDefaultRoom = true;
                }
            }
        }
        return isShowDefaultRoom;
    }

    /***
     * 根据楼层ID 获取房间列表集合：过滤默认房间
     *
     * @param familyId
     * @param floorId
     * @param isFilterDefault
     * @return
     */
    public List<Room> selFilterDefaultRoomByFloor(String familyId, String floorId, boolean isFilterDefault) {
        List<Room> rooms = new ArrayList<>();
        // False returns every room of the floor, reordered only for a new default room. True
        // defers to the two-argument overload, which may drop the default room.
        if (!isFilterDefault) {
            rooms = RoomDao.getInstance().selRoomsByFloor(floorId);
            rooms = checkDefaultRoomSequence(rooms);
        } else {
            rooms = selFilterDefaultRoomByFloor(familyId, floorId);
        }
        return rooms;
    }

    /***
     * 根据楼层ID 获取房间列表集合：过滤默认房间
     *
     * @param familyId
     * @param floorId
     * @return
     */
    public List<Room> selFilterDefaultRoomByFloor(String familyId, String floorId) {
        // The show decision comes from family-wide data, not from this floor's rooms, so it is the
        // same for every floor of one family.
        boolean showDefaultRoom = isShowDefaultRoom(familyId);
        List<Room> rooms = RoomDao.getInstance().selRoomsByFloor(floorId);
        if (!showDefaultRoom) {
            rooms = filterDefaultRoom(rooms);
        } else {
            rooms = checkDefaultRoomSequence(rooms);
        }
        return rooms;
    }

    /***
     * 如果不显示默认房间，则过滤默认房间
     *
     * @param roomList
     * @return
     */
    public List<Room> filterDefaultRoom(List<Room> roomList) {
        // Mutates and returns the given list, removing at most the first default room of
        // FamilyManager's current family, not the caller's family id. The break right after
        // roomList.remove ends iteration, so the iterator is never advanced over the modified
        // list.
        if (roomList != null && roomList.size() > 0) {
            Iterator<Room> iterator = roomList.iterator();
            while (iterator.hasNext()) {
                Room room = iterator.next();
                if (room != null && FloorAndRoomTool.isDefaultRoom(room, FamilyManager.getCurrentFamilyId())) {
                    roomList.remove(room);
                    break;
                }
            }
        }
        return roomList;
    }


}
