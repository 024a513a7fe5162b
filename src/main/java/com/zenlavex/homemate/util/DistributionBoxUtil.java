/*
 * Static helpers for distribution-box devices. They classify main and branch circuits by endpoint
 * for the original and V2 types, format raw integer readings as decimal strings, and check lock
 * flags stored in per-device settings. They also order device lists by a stored sort weight or by
 * endpoint, and merge the stored alarm mask into cached box data. Settings come from
 * DeviceSettingDao, devices from DeviceDao and cached readings from DistributionBoxDao, each
 * through its getInstance singleton. Energy loads go through LoadTable with the context inherited
 * from BaseUtil. The class declares no fields of its own besides constants, so its methods can be
 * called in any order.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 配电箱的工具
 */
public class DistributionBoxUtil extends BaseUtil {
    /**
     * 空气开关类型的定义
     */
    public static final int AIR_BREAK_SWITCH_DEFAULT = -2;//默认开关类型，不固定
    public static final int COMMON_SWITCH_TYPE = 2;//普通开关
    public static final int AIR_BREAK_SWITCH_TYPE = 1;//空气开关

    public static final int DISTRIBUTION_BOX_MAX_POINT_MAIN_V2 = 16;//多路配电箱新协议的最大点位数
    /**
     * The main circuit sits on endpoint 1 for DISTRIBUTION_BOX and on endpoint 0 for
     * DISTRIBUTION_BOX_V2, and the classification methods below compare endpoints against these
     * two values.
     */
    public static final int DISTRIBUTION_BOX_POINT_MAIN_V2 = 0;//多路配电箱新协议(主控)的点位数
    public static final int DISTRIBUTION_BOX_POINT_MAIN = 1;//多路配电箱(主控)的点位数
    public static final int DISTRIBUTION_BOX_POINT_COUNT = 17;//多路配电箱的点位数
    public static final int MAX_ELECTRIC_VALUE_DEFAUT = 25;//最大电量默认值
    public static final int MAX_ELECTRIC_VALUE = 24;//当前路最大电量
    public static final int TAG_VOLTAGE = 0;//电压
    public static final int TAG_CURRENT = 4161;//电流
    public static final int TAG_POWER = 4162;//功率
    public static final int TAG_POWER_FACTOR = 4163;//功率因数
    public static final int TAG_CURRENT_MAX = 4185;//最大电流
    public static final int TAG_NORMAL = 0;//正常
    public static final int TAG_VOLTAGE_LACK_MAIN = 1;//电压不足(主控)
    public static final int TAG_CURRENT_OVERLOAD_MAIN = 4;//电流过载(主控)
    public static final int TAG_VOLTAGE_OVERLOAD_MAIN = 2;//电压过载
    public static final int TAG_VOLTAGE_OVERLOAD = 4179;//多路配电箱的电压过载
    public static final int TAG_CURRENT_OVERLOAD = 4178;//多路配电箱的电流持续过载
    public static final int VOLTAGE_MIN = 0;//多路配电箱的最小电压的最小值
    public static final int TAG_OVERLOAD = 0x0010;//过载的电压、温度标志
    public static final int VOLTAGE_TIME_UPDATE = 30000;//定时更新电压和温度的时间
    public static final int TIME_UPDATE = 10000;
    public static final int TAG_ALARM_MASK_16BIT = 0x105c;//EP0告警mask

    /**
     * 判断是否是主配电箱
     */
    public static boolean isMainDistributionBox(Device device) {
        boolean result = false;
        if (device != null) {
            // Which endpoint counts as main depends on the protocol: 1 for old boxes and 0 for V2
            // boxes; any other device type stays false.
            if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                result = device.getEndpoint() == 1;
            } else if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                result = device.getEndpoint() == 0;
            }
        }
        return result;
    }

    /**
     * 判断是否是新协议的主配电箱
     */
    public static boolean isV2MainDistriBox(Device device) {
        if (device != null) {
            // Same test as the V2 branch of isMainDistributionBox, so an old-protocol box on
            // endpoint 1 returns false here.
            return device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2 && device.getEndpoint() == DISTRIBUTION_BOX_POINT_MAIN_V2;
        }
        return false;
    }

    /**
     * 判断该设备是否为空气开关
     */
    public static boolean isAirBreakSwitch(Device device) {
        if (device != null) {
            // Only subtype 1 counts; COMMON_SWITCH_TYPE and AIR_BREAK_SWITCH_DEFAULT both give
            // false.
            int subDeviceType = device.getSubDeviceType();
            if (subDeviceType == AIR_BREAK_SWITCH_TYPE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是新协议配电箱
     */
    public static boolean isNewDistributionBox(Device device) {
        if (device != null) {
            return device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2;
        }
        return false;
    }

    /**
     * 除主路外的分路
     */
    public static boolean isSunDistributionBox(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
            // Branch circuits have endpoints above the main one, so an old box on endpoint 3 or a
            // V2 box on endpoint 1 both match, while the main endpoint itself and other device
            // types do not.
            if ((deviceType == DeviceType.DISTRIBUTION_BOX && endPoint > DISTRIBUTION_BOX_POINT_MAIN)
                    || (deviceType == DeviceType.DISTRIBUTION_BOX_V2 && endPoint > DISTRIBUTION_BOX_POINT_MAIN_V2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 点位小于主路点位
     */
    public static boolean isUnableSunDistributionBox(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
            // Matches endpoints below the main one, which means endpoint 0 or lower on an old box
            // and only a negative endpoint on a V2 box.
            if ((deviceType == DeviceType.DISTRIBUTION_BOX && endPoint < DISTRIBUTION_BOX_POINT_MAIN)
                    || (deviceType == DeviceType.DISTRIBUTION_BOX_V2 && endPoint < DISTRIBUTION_BOX_POINT_MAIN_V2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 点位不是主路的所有路
     */
    public static boolean isAllSunDistributionBox(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
            // Union of the two checks above: every endpoint other than the main one, for either
            // box type.
            if ((deviceType == DeviceType.DISTRIBUTION_BOX && endPoint != DISTRIBUTION_BOX_POINT_MAIN)
                    || (deviceType == DeviceType.DISTRIBUTION_BOX_V2 && endPoint != DISTRIBUTION_BOX_POINT_MAIN_V2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取功率因数
     */
    public static String getFactor(int value) {
        // Negative readings are shown as "0"; otherwise the raw value is in hundredths, so 95
        // becomes 0.95 before it is formatted to 3 decimals.
        if (value < 0) {
            return "0";
        }
        return MathUtil.getRoundDataFloat(value / 100f, 3);
    }

    /**
     * 获取电压
     */
    public static String getVoltage(int value) {
        // Raw voltage is in tenths, so 2205 gives 220.5.
        return MathUtil.getRoundDataFloat(value / 10f, 1);
    }

    /**
     * 进行功率四舍五入的操作
     */
    public static String getPower(int value) {
        // Power uses the same tenths scale as voltage, so 1234 gives 123.4.
        return MathUtil.getRoundDataFloat(value / 10f, 1);
    }

    /**
     * 获取电流
     */
    public static String getElectricCurrent(int value) {
        // Raw current is in thousandths, so 1234 becomes 1.234 and is then formatted to 2
        // decimals.
        return MathUtil.getRoundDataFloat(value / 1000f, 2);
    }

    /**
     * 加载设备的月用电量数据
     */
    public static void loadEnergyMonthData(String familyId, String deviceId) {
        // Requests the energyUploadMonth table for one device id through LoadTable, using the
        // context inherited from BaseUtil.
        LoadTable.getInstance(context).load(LoadParam.getLoadDeviceSingleTableParam(context, familyId, deviceId, "energyUploadMonth"));
    }

    /**
     * 按扩展地址加载子设备的月用电量数据
     */
    public static void loadEnergyMonthDataByExtAddre(String familyId, String uid, String extAddre) {
        // Same table, but the load is keyed by uid and extended address instead of by device id.
        LoadTable.getInstance(context).load(LoadParam.getLoadSingleTableParam(context, familyId, uid, extAddre, "energyUploadMonth"));
    }

    public static boolean isDistribox(Security security) {
        // Matches two security types by their numeric secType; a null security gives false.
        return (security != null
                && (security.getSecType() == 64 || security.getSecType() == 104));
    }

    //判断是否是软件网络锁
    public static boolean isSoftWareNetLock(String deviceId) {
        // The software lock is read from the enable_shutdown setting, and a missing setting counts
        // as unlocked.
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId,
                "enable_shutdown");
        if (deviceSetting != null && deviceSetting.isEnable()) {
            return true;
        }
        return false;
    }

    //判断是否是硬件网络锁
    public static boolean isHardWareNetLock(String deviceId) {
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId,
                "hw_onoff_status");
        if (deviceSetting != null) {
            // hw_onoff_status holds a number as text and only 1 means locked; a non-numeric value
            // makes Integer.parseInt throw NumberFormatException.
            int ons = Integer.parseInt(deviceSetting.getParamValue());
            if (ons == 1) {
                return true;
            }
        }
        return false;
    }

    //判断是否是网络锁或者是硬件网络锁
    public static boolean isNetLock(Device device) {
        if (device == null) return false;
        // The hardware lock is checked only for V2 boxes, while the software lock applies to any
        // device type; the hardware lookup is skipped when the type differs.
        return (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2 && isHardWareNetLock(device.getDeviceId())) || isSoftWareNetLock(device.getDeviceId());
    }

    /**
     * Orders device ids for display. If any id has a sort_weight setting, those ids come first by
     * ascending weight; otherwise ids whose device exists are ordered by endpoint. Each id moved
     * to the result is removed from the passed list, so the caller's list changes. Whatever
     * remains there is appended in its original order. Example: ids [A, B, C] with weights A=5 and
     * C=2 give [C, A, B].
     */
    public static List<String> getSortDeviceIds(List<String> deviceIdsCache) {
        List<String> deviceIds = new ArrayList<String>();
        List<DeviceSetting> deviceSettings = new ArrayList<DeviceSetting>();
        List<Device> devices = new ArrayList<Device>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        for (String deviceId : deviceIdsCache) {
            Device temp = deviceDao.getDevice(deviceId);
            // Ids with no stored device are left out of the endpoint ordering but still reach the
            // tail through deviceIdsCache.
            if (temp != null) {
                devices.add(deviceDao.getDevice(deviceId));
            }
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance()
                    .getDeviceSetting(deviceId, "sort_weight");
            if (deviceSetting != null) {
                deviceSettings.add(deviceSetting);
            }
        }
        if (!deviceSettings.isEmpty()) {
            Collections.sort(deviceSettings, new Comparator<DeviceSetting>() {
                public int compare(DeviceSetting arg0, DeviceSetting arg1) {
                    // Weights are parsed as integers on every comparison, so a non-numeric weight
                    // throws NumberFormatException out of the sort.
                    return Integer.valueOf(Integer.parseInt(arg0.getParamValue()))
                            .compareTo(Integer.valueOf(Integer.parseInt(arg1.getParamValue())));
                }
            });
            for (DeviceSetting deviceSetting : deviceSettings) {
                String deviceId = deviceSetting.getDeviceId();
                // Removing the id here keeps the addAll at the end from adding it a second time.
                deviceIdsCache.remove(deviceId);
                deviceIds.add(deviceId);
            }
        } else if (!devices.isEmpty()) {
            Collections.sort(devices, new Comparator<Device>() {
                public int compare(Device arg0, Device arg1) {
                    return Integer.valueOf(arg0.getEndpoint()).compareTo(Integer.valueOf(arg1.getEndpoint()));
                }
            });
            for (Device device : devices) {
                String deviceId = device.getDeviceId();
                deviceIdsCache.remove(deviceId);
                deviceIds.add(deviceId);
            }
        }
        // The ids left here are those without a weight in the weight branch, or without a device
        // in the endpoint branch, and they keep their input order.
        deviceIds.addAll(deviceIdsCache);
        return deviceIds;
    }

    /**
     * Device-list counterpart of getSortDeviceIds, with the same two orderings and the same tail
     * rule. Every moved device is removed from the passed list, and in the endpoint branch that
     * list is also sorted in place.
     */
    public static List<Device> getSortDevices(List<Device> devicesCache) {
        List<Device> sortDevices = new ArrayList<Device>();
        List<DeviceSetting> deviceSettings = new ArrayList<DeviceSetting>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        for (Device device : devicesCache) {
            if (device != null) {
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance()
                        .getDeviceSetting(device.getDeviceId(), "sort_weight");
                if (deviceSetting != null) {
                    deviceSettings.add(deviceSetting);
                }
            }
        }
        if (!deviceSettings.isEmpty()) {
            Collections.sort(deviceSettings, new Comparator<DeviceSetting>() {
                public int compare(DeviceSetting arg0, DeviceSetting arg1) {
                    return Integer.valueOf(Integer.parseInt(arg0.getParamValue()))
                            .compareTo(Integer.valueOf(Integer.parseInt(arg1.getParamValue())));
                }
            });
            for (DeviceSetting deviceSetting : deviceSettings) {
                String deviceId = deviceSetting.getDeviceId();
                // The result holds the device as reloaded from DeviceDao, not the instance from
                // the input list, and List.remove uses Device equals to find the matching entry.
                Device device = deviceDao.getDevice(deviceId);
                devicesCache.remove(device);
                sortDevices.add(device);
            }
        } else if (!devicesCache.isEmpty()) {
            Collections.sort(devicesCache, new Comparator<Device>() {
                public int compare(Device arg0, Device arg1) {
                    return Integer.valueOf(arg0.getEndpoint()).compareTo(Integer.valueOf(arg1.getEndpoint()));
                }
            });
            // Iterating over a copy lets the loop remove from devicesCache without a
            // ConcurrentModificationException; afterwards devicesCache is empty, so the final
            // addAll adds nothing in this branch.
            List<Device> copyDeviceCache = new ArrayList<Device>();
            copyDeviceCache.addAll(devicesCache);
            for (Device device : copyDeviceCache) {
                devicesCache.remove(device);
                sortDevices.add(device);
            }
        }
        sortDevices.addAll(devicesCache);
        return sortDevices;
    }

    /**
     * Returns the cached readings for a box with the power_alarm_mask setting merged in. When the
     * setting is newer than the cache, both mask fields take its parsed value. When no cache
     * exists, a new object gets the mask and zero overload values. With no setting, the cached
     * object is returned unchanged, and with neither present the result is null.
     */
    public static DistributionBoxCacheData getDistributionBoxCacheData(String deviceId) {
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance()
                .getDeviceSetting(deviceId, "power_alarm_mask");
        DistributionBoxCacheData newDistributionBoxCacheData = DistributionBoxDao.getInstance().getDistributionBoxCacheData(deviceId);
        if (deviceSetting != null) {
            if (newDistributionBoxCacheData != null) {
                // Only a strictly older cache is overwritten; equal timestamps keep the cached
                // masks.
                if (newDistributionBoxCacheData.getUpdateTime() < deviceSetting.getUpdateTime()) {//如果设备屏蔽告警更新时间>缓存中数据时间就更新缓存
                    newDistributionBoxCacheData.setMainsAlarmMask(Integer.parseInt(deviceSetting.getParamValue()));
                    newDistributionBoxCacheData.setAlarmMask_16bit(Integer.parseInt(deviceSetting.getParamValue()));
                }
            } else {
                newDistributionBoxCacheData = new DistributionBoxCacheData();
                newDistributionBoxCacheData.setMainsAlarmMask(Integer.parseInt(deviceSetting.getParamValue()));
                newDistributionBoxCacheData.setAlarmMask_16bit(Integer.parseInt(deviceSetting.getParamValue()));
                newDistributionBoxCacheData.setVoltageOverload(0);
                newDistributionBoxCacheData.setCurrentOverload(0);
            }
        }
        return newDistributionBoxCacheData;
    }

}
