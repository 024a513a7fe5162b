/*
 * Converts between database Room lists and the RoomItemTip entries used by the room editing list.
 * It also finds the Room or Floor behind a tip inside the FloorItemModel at a given index. The
 * forward conversion turns each non-null room into a tip and always appends one add-room tip. The
 * reverse conversion matches tips to rooms by id and drops any tip with no match.
 */
package com.zenlavex.homemate.roomfloor.util;

import com.zenlavex.homemate.base.FloorItemModel;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.roomfloor.widget.dragdropgridview.RoomItemTip;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 楼层、房间数据转换
 */

public class FloorAndRoomDataConvert {
    private static final String TAG = "FloorAndRoomDataConvert";

    /**
     * 将数据库的房间数据转换成编辑模块内使用的对象数据
     * <p>
     * 转换公式：
     * 1.对原房间数据进行遍历，并将所有的数据转换成RoomItemTip对应的新对象
     * 2.在最后一位添加占位新增控件RoomItemTip对象（参考FloorAndRoomUtil.buildAddRoomItemTip()）
     */
    public static List<RoomItemTip> convertRoomListToTips(List<Room> rooms) {
        List<RoomItemTip> roomResultList = new ArrayList<>();
        if (rooms != null) {
            for (Room room : rooms) {
                if (room != null) {
                    //添加除了新增房间之外的所有房间数据
                    RoomItemTip item = new RoomItemTip();
                    item.setId(room.getRoomId());
                    item.setRoomItemName(room.getRoomName());
                    // Rooms whose type is -1 cannot be deleted from the edit list; every other
                    // type shows the delete icon.
                    if (room.getRoomType() == -1) {
                        item.setShouldHideDeleteIcon(true);
                    } else {
                        item.setShouldHideDeleteIcon(false);
                    }
                    roomResultList.add(item);
                }
            }
        }
        //添加新增控件房间
        RoomItemTip addRoomItem = FloorAndRoomUtil.buildAddRoomItemTip();
        // The add-room tip is appended even when rooms is null or empty, so the result always
        // holds at least one element.
        roomResultList.add(addRoomItem);
        return roomResultList;
    }

    /**
     * 将编辑房间模块内的数据转换成数据库操作对象
     * <p>
     * 对房间数据进行遍历，找出每个RoomItemTip对应的Room对象
     *
     * @param data          Adapter 内的数据
     * @param tips          Adapter 内的房间数据
     * @param floorPosition 楼层在data中的位置
     */
    public static List<Room> convertTipsToRoomList(List<FloorItemModel> data, List<RoomItemTip> tips, int floorPosition) {
        List<Room> roomResultList = new ArrayList<>();
        if (tips != null && tips.size() > 0) {
            //对房间数据进行遍历
            for (RoomItemTip tip : tips) {
                // Any tip whose id matches no room on that floor is skipped, so the result can be
                // shorter than tips.
                Room room = getRoomByTip(data, tip, floorPosition);
                if (room != null) {
                    roomResultList.add(room);
                }
            }
        }
        return roomResultList;
    }

    /**
     * 获取对应的RoomItemTip对象的Room对象
     */
    public static Room getRoomByTip(List<FloorItemModel> data, RoomItemTip roomItemTip, int position) {
        // Only the upper bound of position is checked, so callers must pass a non-negative index.
        if (roomItemTip != null && data != null && position < data.size()) {
            FloorItemModel floorItemModel = data.get(position);
            if (floorItemModel != null) {
                List<Room> rooms = floorItemModel.getRooms();
                if (rooms != null && rooms.size() > 0) {
                    Iterator<Room> iterator = rooms.iterator();
                    while (iterator.hasNext()) {
                        Room room = iterator.next();
                        // The search is linear and returns the first room with an equal id. The
                        // tip's id must be non-null, because equals is called on it.
                        if (room != null && roomItemTip.getId().equals(room.getRoomId())) {
                            return room;
                        }
                    }
                }
            }
        } else {
            MyLogger.kLog().e("FloorAndRoomDataConvert:getRoomByTip() RoomItemTip Data Error.");
        }
        return null;
    }

    /**
     * 获取对应的RoomItemTip对象的Floor对象
     */
    public static Floor getFloorByTip(List<FloorItemModel> data, RoomItemTip roomItemTip, int position) {
        // The tip must be non-null to pass this check, but the floor is taken from the model at
        // position alone.
        if (roomItemTip != null && data != null && position < data.size()) {
            FloorItemModel floorItemModel = data.get(position);
            if (floorItemModel != null) {
                return floorItemModel.floor;
            }
        } else {
            MyLogger.kLog().e("FloorAndRoomDataConvert:getFloorByTip() RoomItemTip Data Error.");
        }
        return null;
    }

}
