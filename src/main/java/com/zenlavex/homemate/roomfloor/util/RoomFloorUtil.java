package com.zenlavex.homemate.roomfloor.util;

import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.FloorAndRoomTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Room and floor names and the devices of rooms, as the screens show them. Names follow
 * FloorAndRoomUtil: the default room shows under its stored name, and the floor is named only
 * when the family has more than one.
 */
public class RoomFloorUtil {

    /**
     * @return "floor room", or the room alone in a one-floor family
     */
    public static String getFloorRoomName(String roomId, String familyId) {
        return FloorAndRoomUtil.getFloorNameAndRoomName(roomId, familyId);
    }

    public static String getRoomFloorName(String roomId, String familyId) {
        return FloorAndRoomUtil.getFloorNameAndRoomName(roomId, familyId);
    }

    /**
     * @return the name of the room (the default room's stored name for the default room), or the
     * default room text when the room is unknown
     */
    public static String getRoomName(String roomId, String familyId) {
        String defaultName = ViHomeApplication.getAppContext().getResources().getString(R.string.floor_default_room);
        if (TextUtils.isEmpty(roomId)) {
            return defaultName;
        }
        Room room = RoomDao.getInstance().selRoomById(roomId);
        String roomName = room == null ? null : room.getRoomName();
        roomName = FloorAndRoomUtil.defaultRoomNameCheck(familyId, roomId, roomName);
        return TextUtils.isEmpty(roomName) ? defaultName : roomName;
    }

    public static String getRoomDisplayName(String familyId, String roomId, String roomName) {
        return FloorAndRoomUtil.defaultRoomNameCheck(familyId, roomId, roomName);
    }

    /**
     * @return the devices ordered by floor and room, those of no known room last
     */
    public static List<Device> sortDevices(List<Device> devices) {
        if (devices == null) {
            return new ArrayList<>();
        }
        return FloorAndRoomUtil.sortAllRoomDevices(devices);
    }

    /**
     * Devices of one room ("allRoom" or empty: of the whole family).
     *
     * @param deviceTypes    comma separated device types, empty for all
     * @param order          ORDER BY part of the query, may be null
     * @param needDistribute whether sub distribution boxes are returned
     * @param excludeIrSub   leaves out the devices learned on an infrared hub
     * @param onlyMainDevice leaves out devices hung under another one (same extAddr, other endpoint)
     * @param sort           orders the result by floor and room
     */
    public static List<Device> getRoomDevices(String familyId, String roomId, String deviceTypes, String order,
                                              boolean needDistribute, boolean excludeIrSub, boolean onlyMainDevice, boolean sort) {
        List<Device> devices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId, deviceTypes == null ? "" : deviceTypes,
                order == null ? "" : order, needDistribute);
        return filter(devices, excludeIrSub, onlyMainDevice, sort);
    }

    /**
     * Devices of several rooms; see getDevices.
     */
    public static List<Device> getRoomsDevices(String familyId, List<String> roomIds, String deviceTypes, String uid, String order,
                                               boolean needDistribute, boolean excludeIrSub, boolean onlyMainDevice, boolean sort) {
        return getDevices(familyId, roomIds, deviceTypes, uid, order, needDistribute, excludeIrSub, onlyMainDevice, sort);
    }

    /**
     * Devices of the given rooms, in room order, each device once.
     *
     * @param uid only the devices of this hub, when not empty
     */
    public static List<Device> getDevices(String familyId, List<String> roomIds, String deviceTypes, String uid, String order,
                                          boolean needDistribute, boolean excludeIrSub, boolean onlyMainDevice, boolean sort) {
        List<Device> devices = new ArrayList<>();
        List<String> deviceIds = new ArrayList<>();
        List<String> rooms = roomIds == null ? new ArrayList<String>() : roomIds;
        boolean defaultRoomDone = false;
        for (String roomId : rooms) {
            boolean isDefault = FloorAndRoomTool.isDefaultRoom(roomId, familyId);
            if (isDefault) {
                // All default room ids are read in one query.
                if (defaultRoomDone) {
                    continue;
                }
                defaultRoomDone = true;
            }
            List<Device> roomDevices;
            if (!TextUtils.isEmpty(uid)) {
                roomDevices = DeviceDao.getInstance().getHubDevicesByRoom(familyId, roomId, uid, order == null ? "" : order, needDistribute);
            } else {
                roomDevices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId, deviceTypes == null ? "" : deviceTypes,
                        order == null ? "" : order, needDistribute);
            }
            for (Device device : roomDevices) {
                if (!deviceIds.contains(device.getDeviceId())) {
                    deviceIds.add(device.getDeviceId());
                    devices.add(device);
                }
            }
        }
        return filter(devices, excludeIrSub, onlyMainDevice, sort);
    }

    private static List<Device> filter(List<Device> devices, boolean excludeIrSub, boolean onlyMainDevice, boolean sort) {
        List<Device> result = new ArrayList<>();
        if (devices == null) {
            return result;
        }
        List<String> extAddrs = new ArrayList<>();
        for (Device device : devices) {
            if (excludeIrSub && !TextUtils.isEmpty(device.getIrDeviceId())) {
                continue;
            }
            if (onlyMainDevice && !TextUtils.isEmpty(device.getExtAddr())) {
                if (extAddrs.contains(device.getExtAddr())) {
                    continue;
                }
                extAddrs.add(device.getExtAddr());
            }
            result.add(device);
        }
        return sort ? DeviceSort.sortDevices(result) : result;
    }
}
