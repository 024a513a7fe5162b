/*
 * Holds the floor and room selection for the current family and hands changes to subclasses
 * through two abstract callbacks. initShowFloorAndRoomData() must run first. It seeds preset
 * rooms, resolves the starting room, floor or the "allRoom" marker, and builds the
 * floor-id-to-rooms map. Only then does it call onRoomSelect. Later, currentSelectRoom() and
 * currentSelectFloor() update the stored ids and look up the matching objects in that map and
 * floor list. Before initialization, the map and floor list are null, so the lookups and getters
 * return null or report no floors.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 1.统一管理楼层和房间的选中；2.管理非预置的房间的顺序.
 */
public abstract class FloorAndRoomSelect {
    //楼层和对应楼层的房间
    private Map<String, List<Room>> floorRoomMap;
    //所有楼层
    private List<Floor> mFloors;
    /**
     * 当前选中的楼层
     */
    private String currentSelectFloorId;

    /**
     * 当前选中的房间
     */
    private String currentSelectRoomId;


    public FloorAndRoomSelect(Context context) {
    }

    /**
     * 初始化楼层和房间数据，并确定当前选中的房间和楼层
     */
    public void initShowFloorAndRoomData(String roomId) {
        String currentFamilyId = FamilyManager.getCurrentFamilyId();
        //主要是预置的房间列表的数据添加进数据库
        RoomManagerDao.getInstance().initFloorAndRoomDefaultData(currentFamilyId);
        // A non-empty roomId is stored at once but is overwritten below in every branch.
        if (!StringUtil.isEmpty(roomId)) {
            currentSelectRoomId = roomId;
        }
        Floor selFloor = null;
        // If no room matches roomId, including an empty one, the selection falls back to "allRoom"
        // and no floor is chosen.
        Room selRoom = RoomDao.getInstance().selRoomById(roomId);
        //若房间不为空,需要把显示和隐藏的数据整理一下
        if (selRoom != null) {
            //判断是否为预置的房间
            if (FloorAndRoomTool.isDefaultRoom(selRoom, currentFamilyId)) {
                //判断预置房间是否需要显示
                boolean showDefaultRoom = RoomManagerDao.getInstance().isShowDefaultRoom(currentFamilyId);
                // A hidden preset room switches the selection to "allRoom". It leaves the floor id
                // as it was and selFloor null, yet onRoomSelect below still receives selRoom.
                if (!showDefaultRoom) {
                    //若又不显示，则显示全部房间
                    currentSelectRoomId = "allRoom";
                } else {
                    currentSelectRoomId = selRoom.getRoomId();
                    currentSelectFloorId = selRoom.getFloorId();
                    selFloor = FloorDao.getInstance().selFloor(currentSelectFloorId);
                }
            } else {
                currentSelectRoomId = selRoom.getRoomId();
                currentSelectFloorId = selRoom.getFloorId();
                selFloor = FloorDao.getInstance().selFloor(currentSelectFloorId);
            }

        } else {
            //把当前的房间改为全部显示
            currentSelectRoomId = "allRoom";

        }
        //构建楼层和对应的房间数据
        floorRoomMap = initFloorRoomMap();
        // The map is built before the callback so that a subclass can call getRooms() or
        // getAllFloors() from inside onRoomSelect.
        onRoomSelect(selFloor, selRoom);
    }

    /**
     * declare where the Floor and its rooms
     * return map of Floor and its rooms.
     */
    private HashMap<String, List<Room>> initFloorRoomMap() {
        HashMap<String, List<Room>> map = new HashMap<>();
        //所有楼层
        mFloors = FloorDao.getInstance().selAllFloorsAndDefault(FamilyManager.getCurrentFamilyId());
        if (mFloors != null && mFloors.size() > 0) {
            for (int i = 0; i < mFloors.size(); i++) {
                Floor floor = mFloors.get(i);
                if (floor != null && !StringUtil.isEmpty(floor.getFloorId())) {
                    // 根据楼层查询出该楼层下的房间
                    List<Room> floorRooms = RoomManagerDao.getInstance().
                            selFilterDefaultRoomByFloor(FamilyManager.getCurrentFamilyId(), floor.getFloorId());
                    //返回排过序的room数据，同时只展示需要展示的预置房间
                    floorRooms = RoomManagerDao.checkDefaultRoomSequence(floorRooms);
                    // Each list is filtered and sorted per floor and keyed by floor id. Floors
                    // that are null or have an empty id get no entry.
                    map.put(floor.getFloorId(), floorRooms);
                    // 根据当前选中房间,得到当前选中楼层.
                    if (!StringUtil.isEmpty(currentSelectFloorId)) {
                        if (currentSelectFloorId.equals(floor.getFloorId())) {
                            currentSelectFloorId = floor.getFloorId();
                        }
                    }

                }
            }
        }

        return map;
    }

    /**
     * declare where current selected room and its Floor.
     *
     * @param selFloorId The selected Floor.
     * @param selRoomId  The selected room.
     */
    public void currentSelectRoom(String selFloorId, String selRoomId) {
        // Both ids are stored even when no matching floor or room is found. The callback then
        // simply receives null for the missing object.
        currentSelectFloorId = selFloorId;
        currentSelectRoomId = selRoomId;

        Floor floor = null;
        Room room = null;

        // An empty floor id skips both lookups, so onRoomSelect gets null floor and null room. The
        // room is only searched inside the chosen floor's list.
        if (!StringUtil.isEmpty(selFloorId)) {
            // 找到楼层(Floor)
            if (mFloors != null && mFloors.size() > 0) {
                for (Floor curFloor : mFloors) {
                    if (curFloor != null && selFloorId.equals(curFloor.getFloorId())) {
                        floor = curFloor;
                        break;
                    }
                }
            }

            // 找到房间(Room)
            if (!StringUtil.isEmpty(selRoomId) && floorRoomMap != null
                    && floorRoomMap.containsKey(selFloorId)) {
                List<Room> listRooms = floorRoomMap.get(selFloorId);
                for (Room curRoom : listRooms) {
                    if (curRoom != null && selRoomId.equals(curRoom.getRoomId())) {
                        room = curRoom;
                        break;
                    }
                }
            }
        }
        onRoomSelect(floor, room);
    }


    /**
     * declare the currently selected Floor and notify its rooms.
     *
     * @param selFloorId The selected Floor.
     */
    public void currentSelectFloor(String selFloorId) {
        // An empty id is ignored with no callback. If the map is not built yet, the id is still
        // stored but no callback fires.
        if (!StringUtil.isEmpty(selFloorId)) {
            currentSelectFloorId = selFloorId;
            if (floorRoomMap != null) {
                // An unknown floor id yields a null list, which is passed on as is.
                List<Room> listRooms = floorRoomMap.get(selFloorId);
                onFloorSelect(selFloorId, listRooms);
            }
        }
    }

    @Deprecated
    public void correctSelectedRoom() {

    }

    public List<Room> getRooms(String selFloorId) {
        // 找到所有的房间
        if (floorRoomMap != null) {
            // With an empty floor id, a map of at most one entry returns that entry's rooms. For
            // example, a single floor "f1" returns its list, while two floors, or an empty map,
            // return null.
            if (!StringUtil.isEmpty(selFloorId)) {
                return floorRoomMap.get(selFloorId);
            } else if (floorRoomMap.size() <= 1) {
                // 没有楼层(Floor)的房间组
                Set<String> listKey = floorRoomMap.keySet();
                for (String key : listKey) {
                    return floorRoomMap.get(key);
                }
            }
        }
        return null;
    }

    public List<Floor> getAllFloors() {
        return mFloors;
    }

    public String getSelectedFloorId() {
        return currentSelectFloorId;
    }

    public String getSelectedRoomId() {
        return currentSelectRoomId;
    }

    /**
     * Reflects the floor list from the last initFloorRoomMap() call, and is false before
     * initialization.
     */
    public boolean isOnlyOneFloor() {
        if (mFloors != null && mFloors.size() == 1) {
            return true;
        }

        return false;
    }

    public boolean isNoneFloor() {
        // True before initialization, because the floor list is still null.
        if (mFloors == null || mFloors.isEmpty()) {
            return true;
        }

        return false;
    }


    protected abstract void onRoomSelect(Floor floor, Room room);

    protected abstract void onFloorSelect(String floorId, List<Room> rooms);

}
