/*
 * Converts groups into Device objects so lists can show them beside real devices, and supplies
 * each group's status from the status table with a default.
 */
package com.zenlavex.homemate.bo.group;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组与设备、设备状态之间的转换。设备组在列表里以设备的形式显示（deviceType为-2，
 * subDeviceType为组类型），组的状态保存在设备状态表中（deviceId为组id）。
 */
public class GroupStatusUtil {

    /**
     * 设备组作为设备显示时的设备类型
     */
    public static final int GROUP_DEVICE_TYPE = -2;

    /**
     * Returns null for a null group; otherwise builds a fresh Device, so a group of type 3 becomes
     * a device with deviceType -2 and subDeviceType 3.
     */
    public static Device toDevice(DeviceGroup group) {
        if (group == null) {
            return null;
        }
        Device device = new Device();
        device.setDeviceId(group.getGroupId());
        device.setDeviceName(group.getGroupName());
        device.setRoomId(group.getRoomId());
        device.setDeviceType(GROUP_DEVICE_TYPE);
        device.setSubDeviceType(group.getGroupType());
        return device;
    }

    public static List<Device> toDevices(List<DeviceGroup> groups) {
        List<Device> devices = new ArrayList<>();
        if (groups != null) {
            for (DeviceGroup group : groups) {
                // Null entries are skipped rather than mapped to null, so three groups with one
                // null give two devices, and a null list gives an empty list.
                if (group != null) {
                    devices.add(toDevice(group));
                }
            }
        }
        return devices;
    }

    /**
     * 设备组的状态；没有状态记录时为关（value1为1）
     */
    public static DeviceStatus getGroupStatus(String groupId) {
        // Looks up the record through the DAO singleton on every call; a found record is returned
        // without changes.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().getStatusByGroupId(groupId);
        if (deviceStatus == null) {
            deviceStatus = new DeviceStatus();
            deviceStatus.setDeviceId(groupId);
            deviceStatus.setValue1(1);
        }
        return deviceStatus;
    }
}
