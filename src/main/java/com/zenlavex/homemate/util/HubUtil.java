/*
 * Builds the device list shown for one hub in one family. The caller passes room ids already in
 * display order. For each room, devices are loaded from DeviceDao, non-displayable and non-main
 * devices are removed, the rest are sorted by DeviceSort, and the per-room lists are appended in
 * room order. The result then passes through the Zigbee filter.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;

import java.util.ArrayList;
import java.util.List;

public class HubUtil extends BaseUtil{

    /**
     * 获取所有的绑定/开启的设备根据家庭Id，设备按顺序分房间
     *
     * @param rooms         排序后的房间
     * @param currentFamilyId
     * @return
     */
    public static List<Device> getHubAllDeviceListFilterSort(
            List<String> rooms, String currentFamilyId, String hubUid) {
        // A null or empty room list gives an empty list, not null.
        List<Device> sortResultDeviceList = new ArrayList<Device>();
        if (rooms != null && rooms.size() > 0) {
            for (String roomId : rooms) {
                // Empty room ids are skipped instead of being queried.
                if (!StringUtil.isEmpty(roomId)) {
                    List<Device> roomDeviceList = getHubDeviceListByRoomIdFilterSort(
                            currentFamilyId, roomId, hubUid);
                    // Rooms with no remaining devices add nothing, so the final order follows the
                    // rooms list.
                    if (roomDeviceList != null && roomDeviceList.size() > 0) {
                        sortResultDeviceList.addAll(roomDeviceList);
                    }
                }
            }
        }
        return sortResultDeviceList;
    }


    /**
     * @param currentFamilyId
     * @param roomId
     * @return
     */
    public static List<Device> getHubDeviceListByRoomIdFilterSort(String currentFamilyId,
                                                                  String roomId, String hubUid) {
        // 查询所有绑定/开启的，并且按照规则排序的设备
        List<Device> deviceList = DeviceDao.getInstance()
                .getHubDevicesByRoom(currentFamilyId, roomId, hubUid, DeviceUtil.getOrderBySQL(), true);
        // 按规则排序
        return DeviceSort.sortHomeDevices(filterNoShowDevice(hubUid, deviceList));
    }


    /**
     * 根据主机过滤不可用的、不合理的设备
     *
     * @param hubUid
     * @param deviceList
     * @return
     */
    public static List<Device> filterNoShowDevice(String hubUid, List<Device> deviceList) {
        // 过滤：不显示的设备；非主设备
        List<Integer> notShowDeviceType = DeviceUtil.getHubBindNotShowDeviceTypes();
        // The list passed in is modified in place, and the same list goes on to the Zigbee filter.
        if (deviceList != null && deviceList.size() > 0) {
            for (int index = 0; index < deviceList.size(); index++) {
                Device device = deviceList.get(index);
                // A device is dropped if its type is in the hidden-type list, or if it is not a
                // main device.
                if ((device != null && notShowDeviceType != null && notShowDeviceType.contains(device.getDeviceType())) ||
                        !ProductManager.isMultipleMainDevice(device, false)) {
                    deviceList.remove(device);
                    // Removing shifts later items left by one, so the index steps back to re-check
                    // the same slot.
                    index--;
                }
            }
        }
        // 过滤Zigbee设备
        return DeviceDao.getInstance().filterZigbeeDevices(hubUid, deviceList);
    }


}
