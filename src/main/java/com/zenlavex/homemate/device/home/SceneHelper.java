package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceManager;

/**
 * 情景相关判断
 */
public class SceneHelper {

    /**
     * 家庭有设备时才有默认情景（全开、全关）。The device list of the family is read from the
     * database, which the DeviceManager cache is filled from.
     */
    public static boolean containsDefaultScene(DeviceManager deviceManager, String familyId) {
        return RoomScenePresenter.checkContainDefaultScenes(DeviceDao.getInstance(), familyId);
    }

    /**
     * 是否列出设备情景（默认情景），即家庭是否有设备
     */
    public static boolean getDeviceSceneList(DeviceManager deviceManager, String familyId) {
        return containsDefaultScene(deviceManager, familyId);
    }
}
