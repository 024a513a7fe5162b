/*
 * Builds device type lists for linkage condition selection and home-screen widgets, and answers
 * small device questions: hub presence, creation time, and results that mean a device is gone.
 * Condition lists come from SceneLinkageTool, one condition type at a time. Widget lists come from
 * DeviceUtil's comma-separated type strings, which toList parses back into integers.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型列表与设备的简单判断
 */
public class ArrayUtil {
    /**
     * 可作为联动条件的设备条件类型（与SceneConditionHelper的设备条件一致）
     */
    private static final int[] DEVICE_CONDITION_TYPES = {1, 36, 3, 4, 5, 7, 8, 9, 32, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 34};
    /**
     * 一体设备（子设备类型决定条件）
     */
    private static final int SENSOR_MODULE = 93;

    /**
     * "or"（首先）条件可选的设备类型，逗号分隔，供按类型查询房间设备
     */
    public static String getOrConditionDeviceTypes() {
        // Builds the same string as getAndConditionDeviceTypes, fresh on each call.
        return getConditionDeviceTypes();
    }

    /**
     * "and"（然后）条件可选的设备类型，逗号分隔；两种关系可选的设备类型相同，按关系的过滤由选择页完成
     */
    public static String getAndConditionDeviceTypes() {
        return getConditionDeviceTypes();
    }

    /**
     * Walks DEVICE_CONDITION_TYPES in array order and keeps each device type the first time
     * SceneLinkageTool returns it, so the result follows that order rather than numeric order.
     */
    private static String getConditionDeviceTypes() {
        List<Integer> deviceTypes = new ArrayList<>();
        for (int conditionType : DEVICE_CONDITION_TYPES) {
            for (Integer deviceType : SceneLinkageTool.getDeviceTypes(conditionType)) {
                if (!deviceTypes.contains(deviceType)) {
                    deviceTypes.add(deviceType);
                }
            }
        }
        // The integrated module type goes last, after every type collected from the conditions.
        deviceTypes.add(SENSOR_MODULE);
        StringBuilder builder = new StringBuilder();
        // Joins with commas and no spaces: types 1, 2 and 93 give "1,2,93".
        for (int i = 0; i < deviceTypes.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(deviceTypes.get(i));
        }
        return builder.toString();
    }

    /**
     * 红外设备要先学习（有码）才能控制，使用前需检查是否可用（ActionUtil.isAvailable）
     */
    public static boolean needsAvailabilityCheck(Device device) {
        return DeviceUtil.isIrDevice(device);
    }

    /**
     * 当前家庭是否有主机
     */
    public static boolean hasHub() {
        // True only when the current family has at least one hub uid.
        return CollectionUtils.isNotEmpty(FamilyManager.getCurrentFamilyHubUids());
    }

    /**
     * 设备的创建时间，毫秒
     */
    public static long getCreateTime(Device device) {
        // A null device reads as creation time 0, earlier than any real time.
        return device == null ? 0 : device.getCreateTime();
    }

    /**
     * Results after which a device screen cannot go on: the device was deleted (26, 30).
     */
    public static boolean isFatalError(int result) {
        // The same pair that AlloneUtil.dealControlResult lets through as true.
        return result == ErrorCode.DATA_NOT_EXIST || result == ErrorCode.DEVICE_NOT_BIND_USERID;
    }

    /**
     * The server no longer knows the device (it was deleted elsewhere): drop it locally.
     */
    public static void removeDevice(android.content.Context context, Device device) {
        // Deletes through DeviceManager only when both the device and its id are present.
        if (device != null && device.getDeviceId() != null) {
            com.zenlavex.homemate.dao.DeviceManager.getInstance().deleteDevice(device.getDeviceId());
        }
    }

    /**
     * Delegates straight to removeDevice.
     */
    public static void onDeviceInvalid(android.content.Context context, Device device) {
        removeDevice(context, device);
    }

    /**
     * 桌面小部件可控制的设备类型（灯、插座），再加上传入的类型
     */
    public static int[] getDeviceTypes(int... extraTypes) {
        // Starts from the socket and lamp types parsed from DeviceUtil's string, then appends each
        // extra type not yet present: extras (5, 5) add 5 once.
        List<Integer> deviceTypes = toList(DeviceUtil.getTypeSQL(DeviceUtil.WIDGET_NEED_SOCKET_LAMP));
        // An explicit null array is accepted and leaves only the base types.
        if (extraTypes != null) {
            for (int deviceType : extraTypes) {
                if (!deviceTypes.contains(deviceType)) {
                    deviceTypes.add(deviceType);
                }
            }
        }
        int[] types = new int[deviceTypes.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = deviceTypes.get(i);
        }
        return types;
    }

    /**
     * 桌面小部件不显示的设备类型（首页不显示的设备）
     */
    public static int[] getFilterTypes() {
        // Returns the types hidden on the home screen, in the order DeviceUtil lists them.
        List<Integer> deviceTypes = toList(DeviceUtil.getTypeSQL(DeviceUtil.DEVICE_HOME_NOT_SHOW));
        int[] types = new int[deviceTypes.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = deviceTypes.get(i);
        }
        return types;
    }

    /**
     * 选择小部件设备时可选的设备类型
     */
    public static List<Integer> getFlags() {
        // getDeviceTypes is called with no extras, so only the widget base types are offered.
        List<Integer> flags = new ArrayList<>();
        for (int deviceType : getDeviceTypes()) {
            flags.add(deviceType);
        }
        return flags;
    }

    /**
     * Blank pieces are skipped, so "1, ,2," gives [1, 2]. A null string gives an empty list, and a
     * non-numeric piece throws NumberFormatException.
     */
    private static List<Integer> toList(String typeSql) {
        List<Integer> deviceTypes = new ArrayList<>();
        if (typeSql != null) {
            for (String type : typeSql.split(",")) {
                if (!type.trim().isEmpty()) {
                    deviceTypes.add(Integer.parseInt(type.trim()));
                }
            }
        }
        return deviceTypes;
    }
}
