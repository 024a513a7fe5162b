/*
 * Static helpers for the room and floor screens: they build and recognise the placeholder "add
 * room" grid entry, look up a family's default room and floor through RoomDao and FloorDao, turn
 * floor numbers into Chinese numerals, build labels joining floor and room names, detect edits by
 * comparing a room with its stored copy, map room types to icons, and order devices by floor and
 * room. FloorAndRoomTool decides whether a room id is a default room, and the family's stored
 * default room then supplies the id or name. The class holds no state.
 */
package com.zenlavex.homemate.roomfloor.util;

import android.content.Context;
import android.database.DatabaseUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.widget.dragdropgridview.RoomItemTip;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 楼层和房间通用工具类
 *
 */
public class FloorAndRoomUtil {


    /**
     * 是否是添加房间条目
     *
     * @param roomId
     * @return
     */
    public static boolean isAddRoom(String roomId) {
        // The literal must match the id set in buildAddRoomItemTip so entries built there are
        // recognised here; a null or empty id is never the add-room entry.
        return !StringUtil.isEmpty(roomId) && "is_add_room".equals(roomId);
    }


    /**
     * 获取默认的房间
     *
     * @param familyId
     * @return
     */
    public static Room getDefaultRoomInfo(String familyId) {
        return RoomDao.getInstance().selFamilyDefaultRoom(familyId);
    }


    /**
     * 获取默认的楼层
     *
     * @param familyId
     * @return
     */
    public static Floor getDefaultFloorInfo(String familyId) {
        return FloorDao.getInstance().getDefaultFloor(familyId);
    }


    /**
     * 获取默认房间的房间ID
     *
     * @param familyId
     * @return
     */
    public static String getDefaultRoomId(String familyId) {
        Room room = getDefaultRoomInfo(familyId);
        // Null when the family has no stored default room, so callers must handle a null id.
        return room != null ? room.getRoomId() : null;
    }


    /**
     * 构造添加房间条目
     *
     * @return RoomItemTip
     */
    public static RoomItemTip buildAddRoomItemTip() {
        RoomItemTip addRoom = new RoomItemTip();
        // Marker id checked by isAddRoom, not a real room id.
        addRoom.setId("is_add_room");
        addRoom.setRoomItemName(ViHomeApplication.getContext().getString(R.string.floor_add_room));
        //隐藏删除按钮
        addRoom.setShouldHideDeleteIcon(true);
        return addRoom;
    }


    /**
     * 检查是否需要构建默认楼层
     *
     * @param familyId
     * @return
     */
    public static boolean checkBuildDefaultFloor(List<Floor> floorList, String familyId) {
        // A null or empty list yields false without any lookup.
        if (floorList == null || floorList.isEmpty()) {
            return false;
        }

        for (Floor floor : floorList) {
            if (floor == null) {
                continue;
            }
            String floorId = floor.getFloorId();
            // Matches a floor whose id equals the family id; null floors and empty ids are
            // skipped, and the first match returns true.
            if (!StringUtil.isEmpty(floorId) && floorId.equals(familyId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 构建楼层名称
     *
     * @param floorNo 楼层编号,如:1,2,3
     * @return 一楼,二楼,三楼
     */
    public static String getFloorName(int floorNo) {
        // The numeral from chineseNum is inserted into the localized floor-name pattern; for
        // floorNo 0 the pattern receives an empty string.
        String floorName = FloorAndRoomUtil.chineseNum(floorNo);
        return String.format(FeedbackAPI.mContext.getString(R.string.floor_floor_name_pattern), floorName);
    }


    /**
     * 将阿拉伯数字转汉字
     *
     * @param parent 数字
     * @return 汉字
     */
    public static String chineseNum(int parent) {
        Context context = ViHomeProApp.getContext();
        // Digit words indexed by digit value, so num[temp] is the word for one decimal digit.
        String num[] = {context.getResources().getString(R.string.zero), context.getResources().getString(R.string.one), context.getResources().getString(R.string.two), context.getResources().getString(R.string.three), context.getResources().getString(R.string.four), context.getResources().getString(R.string.five), context.getResources().getString(R.string.six), context.getResources().getString(R.string.seven), context.getResources().getString(R.string.eight), context.getResources().getString(R.string.nine)};
        // Units from the tens place (index 0) to the hundred-thousands place (index 4); a digit at
        // position i > 0 uses digit[i - 1], so up to six digits are covered.
        String digit[] = {"十", "百", "千", "万", "十万",};
        // One slot per character of the decimal text; a negative input counts the minus sign and
        // gives negative remainders, so the method expects zero or more.
        String result[] = new String[String.valueOf(parent).length()];
        int size = result.length;
        int temp;
        boolean isFlag = false;
        // First pass, lowest digit first: each slot gets its digit word plus its unit when the
        // digit is non-zero and not in the ones place. For 105, slot 0 is five, slot 1 is zero,
        // slot 2 is one followed by 百.
        for (int i = 0; i < size; i++) {
            temp = parent % 10;
            parent = parent / 10;
            result[i] = "";
            result[i] = result[i] + num[temp];
            if (temp != 0 && i > 0) {
                // A leading 1 in the tens or hundred-thousands place drops the word for one, so 12
                // becomes 十 followed by two.
                if (temp == 1 && i == (size - 1) && (i == 1 || i == 5)) {
                    result[i] = "";
                    result[i] = result[i] + digit[i - 1];
                } else {
                    result[i] = result[i] + digit[i - 1];
                }
            }
        }
        StringBuilder parentConvert = new StringBuilder();
        // Second pass, highest slot first: runs of zero slots collapse into one zero word, written
        // only when a non-zero slot follows. 105 gives one, 百, zero, five; 10 drops its trailing
        // zero, giving 十; 0 alone gives an empty string.
        for (int i = size - 1; i >= 0; i--) {
            if (result[i].equals(context.getResources().getString(R.string.zero))) {
                isFlag = true;
                continue;
            } else {
                if (isFlag) {
                    parentConvert.append(context.getResources().getString(R.string.zero));
                    isFlag = false;
                }
                parentConvert.append(result[i]);
            }
        }
        return parentConvert.toString();
    }


    /**
     * 根据房间ID获取该房间内的设备数量
     *
     * @param roomId
     * @return
     */
    public static int getDeviceCountByRoomId(String familyId, String roomId) {
        // A default room stands for a set of room ids, so FloorAndRoomTool's SQL id list is used;
        // any other room becomes one SQL string literal via sqlEscapeString.
        String roomIdList = FloorAndRoomTool.isDefaultRoom(roomId, familyId) ? FloorAndRoomTool.getDefaultRoomIdsSql(familyId) : DatabaseUtils.sqlEscapeString(String.valueOf(roomId));
        return DeviceDao.getInstance().getCurrentFamilyRoomsDevice(familyId, roomIdList);
    }


    /**
     * 默认房间名校验
     *
     * @param familyId
     * @param roomId
     * @param roomName
     * @return
     */
    public static String defaultRoomNameCheck(String familyId, String roomId, String roomName) {
        Room defaultRoom = RoomDao.getInstance().selFamilyDefaultRoom(familyId);
        // Only when roomId is the family's stored default room is the name replaced by the stored
        // one; otherwise roomName is returned unchanged, even if null.
        if (!StringUtil.isEmpty(roomId) && defaultRoom != null && roomId.equals(defaultRoom.getRoomId())) {
            return defaultRoom.getRoomName();
        } else {
            return roomName;
        }
    }


    /**
     * 获取楼层名称和房间名称
     *
     * @param roomID
     * @return 一楼XXXXX 或者 XXXXX
     */
    public static String getFloorNameAndRoomName(String roomID, String familyId) {
        //默认房间名
        String floorNameAndRoomName = ViHomeApplication.getAppContext().getResources().getString(R.string.floor_default_room);
        //如果是默认房间,特殊处理
        if (FloorAndRoomTool.isDefaultRoom(roomID, familyId)) {
            // Default-room branch: the stored default room's name replaces the localized fallback
            // when it exists, and the default floor's name is prefixed only when the family has
            // more than one floor and that floor exists, giving floor name, a space, room name.
            Room defaultRoom = getDefaultRoomInfo(familyId);
            Floor defaultFloor = getDefaultFloorInfo(familyId);
            if (defaultRoom == null) {
                MyLogger.llog().e("getFloorNameAndRoomName() defaultRoom is null ~");
            } else {
                floorNameAndRoomName = defaultRoom.getRoomName();
            }
            if (defaultFloor == null) {
                MyLogger.llog().e("getFloorNameAndRoomName()  defaultFloor is null ~");
            }
            List<Floor> floorList = FloorDao.getInstance().selAllFloorsAndDefault(familyId);
            // One floor or fewer, or a missing default floor, is logged and the label keeps no
            // floor prefix.
            if (floorList == null || floorList.size() <= 1 || defaultFloor == null) {
                MyLogger.llog().e("getFloorNameAndRoomName()  room init is error ~");
            } else {
                floorNameAndRoomName = defaultFloor.getFloorName() + " " + floorNameAndRoomName;
            }
            return floorNameAndRoomName;
        }


        // Expects floor name then room name; any other result leaves the localized fallback label
        // as the answer.
        String[] res = RoomDao.getInstance().selFloorNameAndRoomName(roomID, familyId);
        if (res != null && res.length == 2) {
            String floorName = res[0];
            //房间名校验
            String roomName = defaultRoomNameCheck(familyId, roomID, res[1]);
            MyLogger.llog().d("getFloorNameAndRoomName()->floorName:" + floorName + ",roomName:" + roomName);
            //用户是否添加了多层
            List<Floor> floorList = FloorDao.getInstance().selAllFloorsAndDefault(familyId);
            // The floor prefix is added only with more than one floor: floor F and room R give "F
            // R", an empty floor name gives R alone, and an empty room name gives F followed by
            // the fallback label.
            if (floorList != null && floorList.size() > 1) {
                if (StringUtil.isEmpty(floorName)) {
                    if (!StringUtil.isEmpty(roomName)) {
                        floorNameAndRoomName = roomName;
                    }
                } else {
                    if (!StringUtil.isEmpty(roomName)) {
                        floorNameAndRoomName = floorName + " " + roomName;
                    } else {
                        floorNameAndRoomName = floorName + " " + floorNameAndRoomName;
                    }
                }
            } else {
                // Single-floor families see just the room name, or the fallback label when it is
                // empty.
                if (!StringUtil.isEmpty(roomName)) {
                    floorNameAndRoomName = roomName;
                }
            }
        }
        return floorNameAndRoomName;
    }

    /**
     * 判断room信息有没有改变
     *
     * @param room
     * @return
     */
    public static boolean isRoomChanged(Room room) {

        // False when room is null or has no stored copy; otherwise true if name, floor id or room
        // type differs from the stored values.
        boolean ischanged = false;
        if (room != null) {
            Room oldRoom = RoomDao.getInstance().selRoomById(room.getRoomId());
            if (oldRoom != null) {
                if (!oldRoom.getRoomName().equals(room.getRoomName())
                        || !oldRoom.getFloorId().equals(room.getFloorId())
                        || oldRoom.getRoomType() != room.getRoomType()) {
                    ischanged = true;
                }
            }
        }
        return ischanged;
    }

    /**
     * 判断room信息有没有改变
     *
     * @param room
     * @return
     */
    public static boolean isRoomUrlChanged(Room room) {
        boolean ischanged = false;
        if (room != null) {
            Room oldRoom = RoomDao.getInstance().selRoomById(room.getRoomId());
            if (oldRoom != null) {
                // Compares name and image URL only: a stored URL that differs from the new one,
                // even a null new one, counts as a change, as does a URL added where none was
                // stored; null on both sides is unchanged.
                if (!oldRoom.getRoomName().equals(room.getRoomName())
                        || (oldRoom.getImgUrl() != null && !oldRoom.getImgUrl().equals(room.getImgUrl()))
                        || oldRoom.getImgUrl() == null && room.getImgUrl() != null) {
                    ischanged = true;
                }
            }
        }
        return ischanged;
    }


    /**
     * Maps room types 0 to 15 to a drawable, the checked variant when ischeck is true; any other
     * type returns 0, which is no resource id, so callers must check it.
     */
    public static int getResourceByRoomType(int roomType, boolean ischeck) {
        int imageRes = 0;
        switch (roomType) {
            case 0:
                imageRes = ischeck ? R.drawable.icon_living_room_checked : R.drawable.icon_living_room_normal;
                break;
            case 1:
                imageRes = ischeck ? R.drawable.icon_the_master_bedroom_checked : R.drawable.icon_the_master_bedroom_normal;
                break;
            case 2:
                imageRes = ischeck ? R.drawable.icon_bedroom_checked : R.drawable.icon_bedroom_normal;
                break;
            case 3:
                imageRes = ischeck ? R.drawable.icon_dining_checked : R.drawable.icon_dining_normal;
                break;
            case 4:
                imageRes = ischeck ? R.drawable.icon_kitchen_checked : R.drawable.icon_kitchen_normal;
                break;
            case 5:
                imageRes = ischeck ? R.drawable.icon_toilet_checked : R.drawable.icon_toilet_normal;
                break;
            case 6:
                imageRes = ischeck ? R.drawable.icon_reading_room_checked : R.drawable.icon_reading_room_normal;
                break;
            case 7:
                imageRes = ischeck ? R.drawable.icon_children_checked : R.drawable.icon_children_normal;
                break;
            case 8:
                imageRes = ischeck ? R.drawable.icon_balcony_checked : R.drawable.icon_balcony_normal;
                break;
            case 9:
                imageRes = ischeck ? R.drawable.icon_corridor_checked : R.drawable.icon_corridor_normal;
                break;
            case 10:
                imageRes = ischeck ? R.drawable.icon_garden_checked : R.drawable.icon_garden_normal;
                break;
            case 11:
                imageRes = ischeck ? R.drawable.icon_cloakroom_checked : R.drawable.icon_cloakroom_normal;
                break;
            case 12:
                imageRes = ischeck ? R.drawable.icon_washing_room_checked : R.drawable.icon_washing_room_normal;
                break;
            case 13:
                imageRes = ischeck ? R.drawable.icon_garage_checked : R.drawable.icon_garage_normal;
                break;
            case 14:
                imageRes = ischeck ? R.drawable.icon_other_checked : R.drawable.icon_other_normal;
                break;
            case 15:
                imageRes = ischeck ? R.drawable.icon_all_room_checked :R.drawable.icon_all_room_normal;
                break;
            default:
                break;
        }
        return imageRes;
    }

    /**
     * 获取排序后的家庭下房间和未分类的所有设备
     *
     * @return
     */
    public static List<Device> sortAllRoomDevices(List<Device> devices) {
        List<Device> allDevices = new ArrayList<>();
        RoomDao roomDao = RoomDao.getInstance();
        FloorDao floorDao = FloorDao.getInstance();
        List<Room> floorRooms = new ArrayList<>();
        List<String> roomIds = new ArrayList<>();
        List<Floor> familyFloors = new ArrayList<>();
        List<String> floorIds = new ArrayList<>();
        List<Device> noRoomdevices = new ArrayList<>();
        Map<String, List<Device>> deviceMap = new HashMap<>();
        Map<String, List<Room>> floorMap = new HashMap<>();
        // First pass groups devices by room. Devices in any default room are filed under the
        // family's single default room id so they sort together; devices whose room is not stored
        // go to noRoomdevices. Each room and floor is recorded once, in order of first appearance,
        // with rooms listed under their floor in floorMap.
        for (Device tmpDevice : devices) {
            String roomId = tmpDevice.getRoomId();
            String familyId = FamilyManager.getCurrentFamilyId();
            if (FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
                roomId = getDefaultRoomId(familyId);
            }
            Room tmpRoom = roomDao.selRoomById(roomId);
            if (tmpRoom != null) {
                List<Device> tmpDeviceList = deviceMap.get(roomId);
                if (tmpDeviceList == null) {
                    tmpDeviceList = new ArrayList<>();
                    deviceMap.put(roomId, tmpDeviceList);
                }
                tmpDeviceList.add(tmpDevice);
                String floorId = tmpRoom.getFloorId();
                Floor tmpFloor = floorDao.selFloor(floorId);
                if (tmpFloor != null) {
                    floorId = tmpFloor.getFloorId();
                    if (!floorIds.contains(floorId)) {
                        floorIds.add(floorId);
                        familyFloors.add(tmpFloor);
                    }
                    if (!roomIds.contains(roomId)) {
                        roomIds.add(roomId);
                        List<Room> tmpRoomList = floorMap.get(floorId);
                        if (tmpRoomList == null) {
                            tmpRoomList = new ArrayList<>();
                            floorMap.put(floorId, tmpRoomList);
                        }
                        tmpRoomList.add(tmpRoom);
                    }
                }
            } else {
                noRoomdevices.add(tmpDevice);
            }
        }
        // Devices without a stored room come first, sorted by DeviceSort.
        if (!noRoomdevices.isEmpty()) {
            allDevices.addAll(DeviceSort.sortHomeDevices(noRoomdevices));
        }
        // Floors are ordered by sequence then creation time, and each floor's rooms by
        // RoomSequenceSort, giving one flat room order.
        Collections.sort(familyFloors, new FloorSequenceSort());
        for (Floor tmpFloor : familyFloors) {
            String floorId = tmpFloor.getFloorId();
            List<Room> tmpRoomList = floorMap.get(floorId);
            if (!CollectionUtils.isEmpty(tmpRoomList)) {
                Collections.sort(tmpRoomList, new RoomSequenceSort());
                floorRooms.addAll(tmpRoomList);
            }
        }
        // Each room's devices are appended in that room order, each group sorted by DeviceSort.
        for (Room tmpRoom : floorRooms) {
            List<Device> tmpDeviceList = deviceMap.get(tmpRoom.getRoomId());
            if (!CollectionUtils.isEmpty(tmpDeviceList)) {
                allDevices.addAll(DeviceSort.sortHomeDevices(tmpDeviceList));
            }
        }
        return allDevices;
    }


    /**
     * 获取楼层名字和房间名字
     *
     * @param devices
     */
    public static Map<String, String> getFloorNameAndRoomNames(List<Device> devices) {
        Map<String, String> floorRoomNameMap = new HashMap<>();
        // Null or empty input gives an empty map.
        if (devices == null || devices.isEmpty()) {
            return floorRoomNameMap;
        }
        for (Device device : devices) {
            // Each distinct room id, null included, is resolved once for the current family, so
            // devices sharing a room reuse one label.
            if (!floorRoomNameMap.containsKey(device.getRoomId())) {
                String floorRoomName = getFloorNameAndRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId());
                floorRoomNameMap.put(device.getRoomId(), floorRoomName);
            }
        }
        return floorRoomNameMap;
    }
}
