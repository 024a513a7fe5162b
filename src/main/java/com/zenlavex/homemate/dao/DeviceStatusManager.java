package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

/**
 * 设备状态查询的入口，读写都交给{@link DeviceStatusDao}。
 */
public class DeviceStatusManager {

    private static DeviceStatusManager ourInstance = new DeviceStatusManager();

    private final DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();

    private DeviceStatusManager() {
    }

    public static DeviceStatusManager getInstance() {
        return ourInstance;
    }

    public static DeviceStatusManager a() {
        return ourInstance;
    }

    public DeviceStatus getDeviceStatus(Device device) {
        return deviceStatusDao.selDeviceStatus(device);
    }

    public DeviceStatus b(Device device) {
        return getDeviceStatus(device);
    }

    public DeviceStatus selectDeviceStatus(Device device) {
        return deviceStatusDao.selDeviceStatus(device);
    }

    public DeviceStatus getDeviceStatus(String deviceId) {
        return deviceStatusDao.selDeviceStatus(deviceId);
    }

    public DeviceStatus selectDeviceStatus(String deviceId) {
        return deviceStatusDao.selDeviceStatus(deviceId);
    }

    public void updateDeviceStatus(DeviceStatus deviceStatus) {
        deviceStatusDao.updDeviceStatus(deviceStatus);
    }

    /**
     * @param online 1在线，0离线
     */
    public void updateOnlineStatus(String deviceId, int online) {
        deviceStatusDao.updDeviceOnlineByDeviceId(deviceId, online);
    }
}
