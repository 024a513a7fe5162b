/*
 * Reads device groups out of the device table through DeviceDao and turns the matching rows into
 * DeviceGroup objects with DeviceListUtil. Family and room queries ask DeviceDao for rows of the
 * group device type, then filterGroupType keeps those whose subDeviceType equals the requested
 * group type. The single lookup checks the device type of the row instead.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.util.DeviceListUtil;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组的查询。设备组保存在设备表中：deviceType为{@link GroupStatusUtil#GROUP_DEVICE_TYPE}，
 * deviceId为组id，deviceName为组名，subDeviceType为组类型。查询都交给{@link DeviceDao}。
 */
public class DeviceGroupDao {

    private static DeviceGroupDao ourInstance = new DeviceGroupDao();

    private final DeviceDao deviceDao = DeviceDao.getInstance();

    private DeviceGroupDao() {
    }

    public static DeviceGroupDao getInstance() {
        return ourInstance;
    }

    /**
     * @return 设备组，不存在时为null
     */
    public DeviceGroup getDeviceGroup(String groupId) {
        Device device = deviceDao.getDevice(groupId);
        // A missing id and an ordinary device both give null, so a plain device id never comes
        // back as a group.
        if (device == null || device.getDeviceType() != GroupStatusUtil.GROUP_DEVICE_TYPE) {
            return null;
        }
        return DeviceListUtil.toDeviceGroup(device);
    }

    /**
     * 家庭里指定类型的设备组
     *
     * @param isSort true按设备的排序规则排序，否则按保存的顺序
     */
    public List<DeviceGroup> selectDeviceGroups(String familyId, int groupType, boolean isSort) {
        // isSort picks DeviceUtil's device order clause; false passes an empty order string,
        // leaving the order to DeviceDao.
        List<Device> devices = deviceDao.getDevicesByDeviceTypes(familyId,
                String.valueOf(GroupStatusUtil.GROUP_DEVICE_TYPE), isSort ? DeviceUtil.getOrderBySQL() : "");
        return DeviceListUtil.toDeviceGroups(filterGroupType(devices, groupType));
    }

    /**
     * 房间里指定类型的设备组
     */
    public List<DeviceGroup> selectGroups(String familyId, String roomId, int groupType, boolean isSort) {
        // Same filtering as queryGroupsByRoom, with the kept rows converted to DeviceGroup
        // objects.
        return DeviceListUtil.toDeviceGroups(queryGroupsByRoom(familyId, roomId, groupType, isSort));
    }

    /**
     * 房间里指定类型的设备组，以设备的形式返回
     */
    public List<Device> queryGroupsByRoom(String familyId, String roomId, int groupType, boolean isSort) {
        List<Device> devices = deviceDao.getDevicesByRoom(familyId, roomId,
                String.valueOf(GroupStatusUtil.GROUP_DEVICE_TYPE), isSort ? DeviceUtil.getOrderBySQL() : "", true);
        return filterGroupType(devices, groupType);
    }

    /**
     * Returns a new list, empty for a null input, and skips null entries. Example: subtypes 1, 2,
     * 1 with groupType 1 keep the first and third device in their original order.
     */
    private static List<Device> filterGroupType(List<Device> devices, int groupType) {
        List<Device> groups = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                if (device != null && device.getSubDeviceType() == groupType) {
                    groups.add(device);
                }
            }
        }
        return groups;
    }
}
