/*
 * Cleans device lists for display and turns stored group records back into DeviceGroup objects.
 * filterDevices builds a fresh list by dropping nulls, devices ProductManager does not count as
 * main devices, and repeated deviceIds, then runs DeviceFilter over it; toDeviceGroups maps each
 * non-null device field by field.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.filter.Filter;
import com.zenlavex.homemate.filter.device.DeviceFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备列表的过滤与转换
 */
public class DeviceListUtil {

    /**
     * 去掉空项、重复的设备（同一deviceId）、不作为主设备显示的设备和不显示的蓝牙设备，返回新的列表
     *
     * @param needDistribute 是否包含二级分配箱，不传时包含
     */
    public static List<Device> filterDevices(List<Device> devices, boolean... needDistribute) {
        // Varargs lets callers leave the flag out; no argument or a null array both mean true.
        boolean containSecondDistributionBox = needDistribute == null || needDistribute.length == 0 || needDistribute[0];
        List<Device> result = new ArrayList<>();
        if (devices == null) {
            return result;
        }
        Set<String> deviceIds = new HashSet<>();
        for (Device device : devices) {
            if (device != null && ProductManager.isMultipleMainDevice(device, containSecondDistributionBox)
                    && deviceIds.add(device.getDeviceId())) {
                result.add(device);
            }
        }
        // The filter is applied to the new list, not to the caller's list.
        new Filter<Device>().addFilter(new DeviceFilter()).filter(result);
        return result;
    }

    /**
     * 设备组以设备的形式保存（deviceId为组id），转回设备组
     */
    public static List<DeviceGroup> toDeviceGroups(List<Device> devices) {
        List<DeviceGroup> groups = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                if (device != null) {
                    groups.add(toDeviceGroup(device));
                }
            }
        }
        return groups;
    }

    /**
     * device must be non-null; toDeviceGroups skips nulls before calling this.
     */
    public static DeviceGroup toDeviceGroup(Device device) {
        DeviceGroup group = new DeviceGroup();
        group.setGroupId(device.getDeviceId());
        group.setGroupName(device.getDeviceName());
        group.setRoomId(device.getRoomId());
        group.setGroupType(device.getSubDeviceType());
        return group;
    }
}
