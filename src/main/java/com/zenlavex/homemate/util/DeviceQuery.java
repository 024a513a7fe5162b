/*
 * Collects the devices bound in a family by walking the family's uids from FamilyManager and
 * loading each uid's devices from DeviceDao, either all of them or one per uid.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 按家庭查询设备
 */
public class DeviceQuery {

    /**
     * 家庭里绑定的设备
     *
     * @param mainDeviceOnly true：每个主机/WiFi设备（每个uid）只取主设备（主机本身，或WiFi设备）；false：所有设备
     * @return 可修改的列表，没有设备时为空列表
     */
    public static List<Device> getDevices(String familyId, boolean mainDeviceOnly) {
        List<Device> result = new ArrayList<>();
        List<String> uids = FamilyManager.getFamilyUids(familyId);
        if (uids == null) {
            return result;
        }
        for (String uid : uids) {
            List<Device> uidDevices = DeviceDao.getInstance().getAllDevices(uid);
            // A uid with no devices contributes nothing, even in main-device mode.
            if (CollectionUtils.isEmpty(uidDevices)) {
                continue;
            }
            if (!mainDeviceOnly) {
                result.addAll(uidDevices);
            } else {
                // The uid's hub device is preferred; for a uid with no hub type, such as a WiFi
                // device, its first stored device is used instead.
                Device hub = DeviceTool.getHubDeviceInfo(uid);
                result.add(hub != null ? hub : uidDevices.get(0));
            }
        }
        return result;
    }
}
