/*
 * Works out which condition types a device offers and how each type is classed, by matching two
 * fixed type tables here against lookups in SceneLinkageTool. getConditionTypes is the core, and
 * isEventDevice, isStatusDevice and isComplexDevice all scan its result. A change to
 * DEVICE_CONDITION_TYPES or to SceneLinkageTool's tables therefore changes all three. Every event
 * check goes through SceneLinkageTool.getEventConditionTypes.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能场景条件的类型规则：设备支持哪些条件、条件是事件型还是状态型、哪些条件需要编辑数值。
 * 条件类型与设备类型的对应取自SceneLinkageTool。
 */
public class SceneConditionHelper {
    /**
     * 条件列表中的标题行
     */
    public static final int TYPE_TITLE = -1;
    /**
     * 选择设备作为条件
     */
    public static final int TYPE_DEVICE = 51;

    /**
     * 设备可作为的全部条件类型（不含定时35）
     */
    private static final int[] DEVICE_CONDITION_TYPES = {1, 36, 3, 4, 5, 7, 8, 9, 32, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 34};

    /**
     * 需要输入数值（温度、湿度、光照、PM2.5、CO2）的条件，在EditConditionActivity中编辑
     */
    private static final int[] EDIT_CONDITION_TYPES = {7, 8, 19, 20, 33, 34};

    /**
     * 设备支持的条件类型，按DEVICE_CONDITION_TYPES的顺序；返回的列表可修改
     */
    public static List<Integer> getConditionTypes(Device device) {
        // A new list is built on each call, and a null device gets an empty one.
        List<Integer> types = new ArrayList<Integer>();
        if (device == null) {
            return types;
        }
        int deviceType = device.getDeviceType();
        // Output order follows DEVICE_CONDITION_TYPES; for example, a device supporting both 3 and
        // 36 gets [36, 3].
        for (int conditionType : DEVICE_CONDITION_TYPES) {
            List<Integer> deviceTypes;
            // Sensor modules are matched by their sub device type, and all other devices by their
            // device type.
            if (deviceType == DeviceType.SENSOR_MODULE) {
                deviceTypes = SceneLinkageTool.getSensorModuleDeviceTypes(conditionType);
                if (deviceTypes.contains(device.getSubDeviceType())) {
                    types.add(conditionType);
                }
            } else {
                deviceTypes = SceneLinkageTool.getDeviceTypes(conditionType);
                if (deviceTypes.contains(deviceType)) {
                    types.add(conditionType);
                }
            }
        }
        return types;
    }

    /**
     * 条件选择页列出的条件：标题、定时、设备、位置（离家/到家）
     */
    public static List<Integer> getAllConditionTypes() {
        List<Integer> types = new ArrayList<Integer>();
        // The two TYPE_TITLE entries are section headers: the first heads 35 and TYPE_DEVICE, and
        // the second heads the four types after it.
        types.add(TYPE_TITLE);
        types.add(35);
        types.add(TYPE_DEVICE);
        types.add(TYPE_TITLE);
        types.add(38);
        types.add(39);
        types.add(41);
        types.add(42);
        return types;
    }

    public static int getConditionType(LinkageCondition condition, Device device, boolean needEmptyCondition) {
        return SceneLinkageTool.getConditionType(condition, device, needEmptyCondition);
    }

    /**
     * 已选条件的标识，条件选择页中同类型的条件据此加锁
     */
    public static int getConditionResultId(LinkageCondition condition) {
        // Uses the one-argument lookup, unlike getConditionType, which also passes the device and
        // the empty-condition flag.
        return SceneLinkageTool.getConditionType(condition);
    }

    public static boolean isEditCondition(int conditionType) {
        for (int type : EDIT_CONDITION_TYPES) {
            if (type == conditionType) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEditConditionType(int conditionType) {
        // Gives the same answer as isEditCondition for every type.
        return isEditCondition(conditionType);
    }

    /**
     * "or"（首先）的条件优先级为0，其余为1
     */
    public static int getRelationType(String conditionRelation) {
        // Any other value, null included, gives 1.
        return "or".equals(conditionRelation) ? 0 : 1;
    }

    /**
     * 事件型条件：定时、一键执行、开锁、有人、SOS等瞬时触发的条件
     */
    public static boolean isEventCondition(LinkageCondition condition) {
        if (condition == null) {
            return false;
        }
        return SceneLinkageTool.getEventConditionTypes().contains(SceneLinkageTool.getConditionType(condition));
    }

    public static boolean isEventConditionType(int conditionType) {
        return SceneLinkageTool.getEventConditionTypes().contains(conditionType);
    }

    /**
     * 设备支持事件型条件
     */
    public static boolean isEventDevice(Device device) {
        // A null device has an empty type list, so it is neither an event nor a status device. A
        // device whose types mix both kinds is both.
        List<Integer> types = getConditionTypes(device);
        for (Integer type : types) {
            if (isEventConditionType(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设备支持状态型条件（非事件型）
     */
    public static boolean isStatusDevice(Device device) {
        List<Integer> types = getConditionTypes(device);
        for (Integer type : types) {
            if (!isEventConditionType(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 复合条件只能选择数值型的状态条件（温度、湿度、光照、空气质量）
     */
    public static boolean isComplexDevice(Device device) {
        List<Integer> types = getConditionTypes(device);
        // A device with no condition types is never complex.
        if (CollectionUtils.isEmpty(types)) {
            return false;
        }
        for (Integer type : types) {
            if (isEditCondition(type)) {
                return true;
            }
        }
        return false;
    }
}
