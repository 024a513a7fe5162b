/*
 * Gives screens one place to look devices up. Most calls pass straight to DeviceDao, and a few add
 * filters of their own over the rows DeviceDao returns. Several methods are aliases of each other:
 * getDevice, getDeviceById and selectDevice; getMixPads and getMixPadDevices; getDevicesByRoom and
 * getRoomDeviceList. The methods that filter or copy build new lists of their own.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备查询的入口，查询都交给{@link DeviceDao}。
 */
public class DeviceManager {

    private static DeviceManager ourInstance = new DeviceManager();

    private final DeviceDao deviceDao = DeviceDao.getInstance();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return ourInstance;
    }

    public Device getDevice(String deviceId) {
        return deviceDao.getDevice(deviceId);
    }

    public Device getDeviceById(String deviceId) {
        return deviceDao.getDevice(deviceId);
    }

    public Device selectDevice(String deviceId) {
        return deviceDao.getDevice(deviceId);
    }

    /**
     * 家庭里的设备
     */
    public Device getFamilyDevice(String familyId, String deviceId) {
        return deviceDao.getDevice(familyId, deviceId);
    }

    public void deleteDevice(String deviceId) {
        deviceDao.delDeviceByDeviceId(deviceId);
    }

    public List<Device> getDevicesByTypes(String familyId, int... deviceTypes) {
        return deviceDao.getDevicesByDeviceType(familyId, deviceTypes);
    }

    public List<Device> getMixPads(String familyId) {
        return deviceDao.getDevicesByDeviceType(familyId, DeviceType.MIXPAD);
    }

    public List<Device> getMixPadDevices(String familyId) {
        return getMixPads(familyId);
    }

    public boolean hasNoDevice(String familyId) {
        return deviceDao.isFamilyEmptyDevice(familyId);
    }

    public List<Device> getDevicesByRoom(String familyId, String roomId) {
        return deviceDao.getDevicesByRoom(familyId, roomId);
    }

    public List<Device> getRoomDeviceList(String familyId, String roomId) {
        return deviceDao.getDevicesByRoom(familyId, roomId);
    }

    /**
     * 主机(uid)下指定类型的设备
     */
    public List<Device> queryByUidAndType(String uid, int deviceType) {
        // Filters in memory: every device of the uid is read, then only exact deviceType matches
        // are kept, in DeviceDao's order. A null result gives an empty list.
        List<Device> result = new ArrayList<>();
        List<Device> devices = deviceDao.getAllDevices(uid);
        if (devices != null) {
            for (Device device : devices) {
                if (device.getDeviceType() == deviceType) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    /**
     * 主机(uid)下第一个指定类型的设备
     */
    public Device getDeviceByType(String uid, int deviceType) {
        List<Device> devices = queryByUidAndType(uid, deviceType);
        // The first match in the order getAllDevices returns, or null when there is none.
        return devices.isEmpty() ? null : devices.get(0);
    }

    public Device getDeviceByUid(String uid, int deviceType) {
        return getDeviceByType(uid, deviceType);
    }

    /**
     * 与设备同属一个遥控器(同一appDeviceId、型号和主机)的子设备
     */
    public List<Device> queryRelatedDevices(Device device) {
        return deviceDao.getAlloneSunDevice(device);
    }

    /**
     * 家庭里类型在supportedTypes中、且不在filterTypes中的设备
     */
    public List<Device> selectDevices(String familyId, int[] supportedTypes, int[] filterTypes) {
        // Example: supportedTypes {1, 2, 3} and filterTypes {2} keep the devices of types 1 and 3;
        // a null filterTypes keeps everything DeviceDao returns.
        List<Device> result = new ArrayList<>();
        List<Device> devices = deviceDao.getDevicesByDeviceType(familyId, supportedTypes);
        for (Device device : devices) {
            if (!contains(filterTypes, device.getDeviceType())) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * 房间里指定类型的设备；roomId为空或默认房间时查默认房间
     */
    public List<Device> selectDevices(String familyId, String roomId, String floorId, int[] deviceTypes,
                                      boolean needDistribute) {
        // Joins the types into a comma list, e.g. {3, 7, 12} gives "3,7,12", the string form
        // DeviceDao's room query takes as its type argument.
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < deviceTypes.length; i++) {
            if (i > 0) {
                types.append(",");
            }
            types.append(deviceTypes[i]);
        }
        List<Device> devices = deviceDao.getDevicesByRoom(familyId, roomId, types.toString(),
                DeviceUtil.getOrderBySQL(), needDistribute);
        // Always returns a new list, empty when DeviceDao returns null.
        return devices == null ? new ArrayList<Device>() : new ArrayList<>(devices);
    }

    private static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int i : array) {
                if (i == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 房间里的设备
     *
     * @param selType {@link DeviceDao#TYPE_DEVICE_HOME}家居设备，{@link DeviceDao#TYPE_DEVICE_TV}电视相关设备
     */
    public List<Device> getRoomDevices(String familyId, String roomId, int selType) {
        return deviceDao.getDevicesByRoom(familyId, roomId, selType);
    }

    /**
     * 房间里的安防设备
     */
    public ArrayList<Device> getRoomSecurityDevices(String familyId, String roomId) {
        // selectDevices is declared to return a List, so the result is copied into an ArrayList
        // for this signature. No floor is given and needDistribute is false.
        return new ArrayList<>(selectDevices(familyId, roomId, null, DeviceUtil.getSecurityTypes(), false));
    }
}
