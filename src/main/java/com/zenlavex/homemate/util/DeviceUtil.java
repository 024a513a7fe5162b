/*
 * Collects device helpers for the home app: static lists of numeric device types keyed by a
 * position code, comma-joined strings built from those lists for database queries, type
 * predicates, online-status lookups, an energy-reminder scan and a cascading device delete. Most
 * type lists come from the private getDeviceTypes switch, and the public getters and SQL builders
 * all go through it, so editing one case changes every caller of that position. The class holds
 * only constants; state is read from DAO singletons, the current user and family caches and
 * ProductManager. The home list depends on whether the current family is an admin family, so its
 * result can change between calls.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备工具类
 */
public class DeviceUtil {
    /**
     * 首页设备
     */
    public static final int HOME_DEVICES = 0;

    /**
     * Vicenter页面的设备
     */
    public static final int HUB_ALL_DEVICES = 2;

    /**
     * 首页不显示的设备.
     */
    public static final int DEVICE_HOME_NOT_SHOW = 6;

    /**
     * 磁簧设备.
     */
    public static final int MAGNETIC = 9;
    /**
     * Position code for the security list; besides the getDeviceTypes switch it backs
     * isSecurityDevice through getSecurityTypes, so a type added to that case also makes
     * isSecurityDevice return true for it.
     */
    public static final int SECURITY_DEVICE = 10;

    /**
     * 其他界面的设备
     */
    public static final int OTHER_DEVICE = 11;

    /**
     * 可以布防的设备.
     */
    public static final int DEVICE_CAN_ARM = 12;

    /**
     * 安防消息显示的设备.
     */
    public static final int SECURITY_MESSAGE = 13;

    /**
     * 其他子设备
     */
    public static final int OTHER_SUB_DEVICE = 14;

    /**
     * Private position code for the linkage-condition list, reached through
     * getLinkageConditionDeviceTypes and getLinkageConditionDeviceTypeSQL. Positions 1, 3 and 4
     * have no named constant and are passed as bare numbers by the list getters below.
     */
    private static final int LINKAGE_CONDITION_DEVICE = 15;

    /**
     * 场景列表支持绑定的家居设备类型
     */
    private static final int SCENE_BIND_DEVICES = 16;

    /**
     * 场景面板的相关设备
     */
    private static final int SCENE_PANEL_DEVICES = 17;

    /**
     * 小部件需要的插座和灯
     */
    public static final int WIDGET_NEED_SOCKET_LAMP = 8;

    /**
     * Returns true only when the stored device is a remote; an unknown deviceId makes the lookup
     * return null, so the default false is returned.
     */
    public static boolean isAllowZigbeeDeviceOfflineByDeviceId(String deviceId) {
        boolean allow = false;
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            allow = device.getDeviceType() == DeviceType.REMOTE;
        }
        return allow;
    }

    /**
     * The literal is on the left of equals, so a null order returns false instead of throwing.
     */
    public static boolean isControlNoDefaultResponeByOrder(String order) {
        return "ac control".equals(order);
    }

    /**
     * An order counts as a property order when it is non-empty and is not an IR order, not a scene
     * order, and not one of the two all-alarm orders; for example "all alarm" returns false, while
     * any other non-empty string that is neither IR nor scene returns true.
     */
    public static boolean isProperty(String order) {
        if (!StringUtil.isEmpty(order) && !OrderUtil.isIrOrder(order)
                && !OrderUtil.isSceneOrder(order) && !order.equals("all alarm")
                && !order.equals("all disalarm")) {
            return true;
        }
        return false;
    }

    /**
     * Yields " ORDER BY createTime DESC" with a leading space, so it can be appended directly to a
     * query without adding a separator.
     */
    public static String getOrderBySQL() {
        return " ORDER BY " + "createTime" + " DESC";
    }

    /**
     * Builds " createTime,appDeviceId,extAddr,endpoint " with a space at each end and no ORDER BY
     * keyword, so the caller supplies the keyword and any direction; the column order sets the
     * tie-break order.
     */
    public static String getSortSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append("createTime");
        builder.append(",");
        builder.append("appDeviceId");
        builder.append(",");
        builder.append("extAddr");
        builder.append(",");
        builder.append("endpoint");
        builder.append(" ");
        return builder.toString();
    }

    /**
     * 获得首页的设备类型
     */
    public static String getHomeDeviceTypeSQL() {
        // Produces the same string as getTypeSQL(HOME_DEVICES); the list, and therefore the
        // string, gains three extra types only when the current family is an admin family.
        int[] types = getDeviceTypes(HOME_DEVICES);
        StringBuffer stringBuffer = new StringBuffer();
        int len = types.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                stringBuffer.append(types[i]);
            } else {
                stringBuffer.append(types[i] + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获得zigbee灯泡的设备类型
     *
     * @return
     */
    public static String getZigbeeLampsSQL() {
        // Joins the position-4 lamp list, giving "0,1,102,19,38".
        int[] types = getZigbeeLampsTypes();
        return getTypeSQL(types);
    }

    /**
     * Joins the given types with commas and no spaces or brackets, so {0, 1, 102} becomes
     * "0,1,102" and the caller must add any surrounding parentheses. An empty array yields an
     * empty string; a null array throws when its length is read.
     */
    public static String getTypeSQL(int[] types) {
        StringBuffer stringBuffer = new StringBuffer();
        int len = types.length;
        for (int i = 0; i < len; i++) {
            // Only the last element skips the separator, which keeps a trailing comma out of the
            // list.
            if (i == len - 1) {
                stringBuffer.append(types[i]);
            } else {
                stringBuffer.append(types[i] + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Looks up the list for a position code and joins it the same way as getTypeSQL(int[]); an
     * unknown position reaches the default case, gives an empty array and so an empty string.
     */
    public static String getTypeSQL(int postion) {
        StringBuffer stringBuffer = new StringBuffer();
        int[] types = getDeviceTypes(postion);
        int len = types.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                stringBuffer.append(types[i]);
            } else {
                stringBuffer.append(types[i] + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Produces a list of quoted, comma-separated strings; a null or empty list returns an empty
     * string.
     */
    public static String getStringSql(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() != 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                // 单引号转义，避免破坏SQL语句
                String value = String.valueOf(list.get(i)).replace("'", "''");
                // With input ["a", "b"] the loop emits 'a', then a comma, then the final 'b' with
                // no comma, giving 'a','b'.
                if (i == len - 1) {
                    stringBuffer.append("'");
                    stringBuffer.append(value);
                    stringBuffer.append("'");
                } else {
                    stringBuffer.append("'");
                    stringBuffer.append(value);
                    stringBuffer.append("'");
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取vicenter设备
     *
     * @return
     */
    public static String getVicenterDevicesSQL() {
        // Joins the HUB_ALL_DEVICES list, giving "5,6,7,32,33,43,29,30,52,57".
        int[] types = getVicenterDevicesListTypes();
        StringBuffer stringBuffer = new StringBuffer();
        int len = types.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                stringBuffer.append(types[i]);
            } else {
                stringBuffer.append(types[i] + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获得传感器的设备类型
     */
    public static String getDeviceSensorSQL() {
        // Joins the position-3 list, giving "26,46,47,48,49".
        int[] types = getDeviceSensorListTypes();
        StringBuffer stringBuffer = new StringBuffer();
        int len = types.length;
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                stringBuffer.append(types[i]);
            } else {
                stringBuffer.append(types[i] + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取联动条件控制设备--的SQL
     *
     * @return
     */
    public static String getLinkageConditionDeviceTypeSQL() {
        // Joins the linkage-condition list, giving "30,67,65,66".
        int[] deviceTypes = getLinkageConditionDeviceTypes();
        return getTypeSQL(deviceTypes);
    }

    /**
     * 获取场景支持绑定的家居设备
     *
     * @return
     */
    public static String getSceneBindDeviceTypes() {
        // Despite the name, returns the SCENE_BIND_DEVICES list already joined into a
        // comma-separated string, not an int array.
        return getTypeSQL(SCENE_BIND_DEVICES);
    }

    /**
     * 获得设备控制页面列表类型
     *
     * @return 用于返回需要控制的设备类型
     */
    public static int[] getDeviceControlListTypes() {
        // Shares the HOME_DEVICES list, so it also gains the admin-only types when the current
        // family is an admin family.
        return getDeviceTypes(HOME_DEVICES);
    }

    /**
     * 获得设备控制页面下面其他设备类型
     *
     * @return
     */
    public static int[] getDeviceOtherListTypes() {
        // Returns the six OTHER_DEVICE types 15, 16, 50, 51, 81 and 93.
        return getDeviceTypes(OTHER_DEVICE);
    }


    /**
     * 获取安防控制设备界面所需设备
     *
     * @return
     */
    public static int[] getSecurityControlListTypes() {
        // Position 1 yields {14, 25, 26, 27}.
        return getDeviceTypes(1);
    }

    /**
     * 获取Vicent页面所需设备
     *
     * @return
     */
    public static int[] getVicenterDevicesListTypes() {
        // Each call builds a new array, so a caller can change it without affecting other callers.
        return getDeviceTypes(HUB_ALL_DEVICES);
    }

    public static int[] getDeviceSensorListTypes() {
        // Position 3 holds {26, 46, 47, 48, 49}; the last four are the MAGNETIC list.
        return getDeviceTypes(3);
    }

    public static int[] getZigbeeLampsTypes() {
        // Position 4 holds {0, 1, 102, 19, 38}; the WIDGET_NEED_SOCKET_LAMP list is this list
        // followed by 2 and 29.
        return getDeviceTypes(4);
    }

    public static int[] getSecurityTypes() {
        // Backs isSecurityDevice, which rebuilds and scans this array on each call.
        return getDeviceTypes(SECURITY_DEVICE);
    }

    public static int[] getLinkageConditionDeviceTypes() {
        return getDeviceTypes(LINKAGE_CONDITION_DEVICE);
    }

    public static String getScenePanelDeviceTypes() {
        // Like getSceneBindDeviceTypes, returns the joined string for SCENE_PANEL_DEVICES rather
        // than an array.
        return getTypeSQL(SCENE_PANEL_DEVICES);
    }

    /**
     * 获取APP权限应该去掉的设备
     *
     * @return
     */
    public static List<Integer> getAuthorityNotShowDeviceTypes() {
        // Builds a new mutable list on each call, so callers may add or remove entries without
        // affecting later calls. Its contents are the three admin-only home types (67, 30, 11),
        // then the OTHER_DEVICE list, then the OTHER_SUB_DEVICE list, written here as literals, so
        // a change to either of those switch cases does not carry over here.
        List<Integer> deviceTypes = new ArrayList<>();
        deviceTypes.add(67);
        deviceTypes.add(30);
        deviceTypes.add(11);
        deviceTypes.add(15);
        deviceTypes.add(16);
        deviceTypes.add(50);
        deviceTypes.add(51);
        deviceTypes.add(81);
        deviceTypes.add(93);
        deviceTypes.add(96);
        deviceTypes.add(-1);
        deviceTypes.add(-2);
        return deviceTypes;
    }

    /**
     * 获取添加Hub时需要去掉的设备
     */
    public static List<Integer> getHubBindNotShowDeviceTypes() {
        // A new list on each call holding 113, 115 and 14; 113 also appears in
        // DEVICE_HOME_NOT_SHOW and 115 in SECURITY_DEVICE.
        List<Integer> deviceTypes = new ArrayList<>();
        deviceTypes.add(113);
        deviceTypes.add(115);
        deviceTypes.add(14);
        return deviceTypes;
    }

    /**
     * Central table mapping a position code to an int array of device types. Each call fills a
     * fresh ArrayList and copies it into a new array, so returned arrays are never shared. The
     * order within each case carries into the joined strings, and a position with no case returns
     * a zero-length array, not null.
     */
    private static int[] getDeviceTypes(int position) {
        List<Integer> deviceTypes = new ArrayList<>();
        switch (position) {
            case HOME_DEVICES:
                deviceTypes.add(22);
                deviceTypes.add(23);
                deviceTypes.add(65);
                deviceTypes.add(66);
                deviceTypes.add(18);
                deviceTypes.add(14);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(0);
                deviceTypes.add(38);
                deviceTypes.add(19);
                deviceTypes.add(43);
                deviceTypes.add(2);
                deviceTypes.add(29);
                // 只有管理员家庭才显示这些设备
                if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    deviceTypes.add(67);
                    deviceTypes.add(30);
                    deviceTypes.add(11);
                }
                deviceTypes.add(8);
                deviceTypes.add(52);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(5);
                deviceTypes.add(58);
                deviceTypes.add(7);
                deviceTypes.add(32);
                deviceTypes.add(6);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(33);
                deviceTypes.add(36);
                deviceTypes.add(34);
                deviceTypes.add(42);
                deviceTypes.add(35);
                deviceTypes.add(4);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(39);
                deviceTypes.add(111);
                deviceTypes.add(57);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(20);
                deviceTypes.add(101);
                deviceTypes.add(108);
                deviceTypes.add(112);
                deviceTypes.add(106);
                deviceTypes.add(105);
                deviceTypes.add(107);
                break;
            // Position 1, returned by getSecurityControlListTypes.
            case 1:
                deviceTypes.add(14);
                deviceTypes.add(25);
                deviceTypes.add(26);
                deviceTypes.add(27);
                break;
            case HUB_ALL_DEVICES:
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(43);
                deviceTypes.add(29);
                deviceTypes.add(30);
                deviceTypes.add(52);
                deviceTypes.add(57);
                break;
            // Position 3, read by getDeviceSensorListTypes and joined by getDeviceSensorSQL.
            case 3:
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // Position 4, the lamp list read by getZigbeeLampsTypes and getZigbeeLampsSQL.
            case 4:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(19);
                deviceTypes.add(38);
                break;
            case 5:
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(26);
                deviceTypes.add(44);
                deviceTypes.add(45);
                deviceTypes.add(107);
                deviceTypes.add(21);
                deviceTypes.add(15);
                deviceTypes.add(50);
                deviceTypes.add(51);
                deviceTypes.add(16);
                deviceTypes.add(11);
                deviceTypes.add(25);
                deviceTypes.add(54);
                deviceTypes.add(22);
                deviceTypes.add(27);
                deviceTypes.add(23);
                deviceTypes.add(55);
                deviceTypes.add(56);
                deviceTypes.add(30);
                break;
            // Three types: 44, 45 and 113.
            case DEVICE_HOME_NOT_SHOW:
                deviceTypes.add(44);
                deviceTypes.add(45);
                deviceTypes.add(113);
                break;
            case 7:
                deviceTypes.add(25);
                deviceTypes.add(54);
                deviceTypes.add(22);
                deviceTypes.add(27);
                deviceTypes.add(23);
                deviceTypes.add(55);
                deviceTypes.add(56);
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // Starts with the same five entries as position 4 and then adds 2 and 29.
            case WIDGET_NEED_SOCKET_LAMP:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(19);
                deviceTypes.add(38);
                deviceTypes.add(2);
                deviceTypes.add(29);
                break;
            case MAGNETIC:
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // Fourteen entries, scanned by isSecurityDevice.
            case SECURITY_DEVICE:
                deviceTypes.add(14);
                deviceTypes.add(21);
                deviceTypes.add(107);
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(55);
                deviceTypes.add(54);
                deviceTypes.add(56);
                deviceTypes.add(115);
                break;
            // The six types that also appear after the admin-only three in
            // getAuthorityNotShowDeviceTypes.
            case OTHER_DEVICE:
                deviceTypes.add(15);
                deviceTypes.add(16);
                deviceTypes.add(50);
                deviceTypes.add(51);
                deviceTypes.add(81);
                deviceTypes.add(93);
                break;
            case DEVICE_CAN_ARM:
                deviceTypes.add(56);
                deviceTypes.add(55);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(54);
                break;
            case SECURITY_MESSAGE:
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(55);
                deviceTypes.add(54);
                deviceTypes.add(56);
                deviceTypes.add(93);
                break;
            // Holds the only negative entries, -1 and -2.
            case OTHER_SUB_DEVICE:
                deviceTypes.add(96);
                deviceTypes.add(-1);
                deviceTypes.add(-2);
                break;
            // Four types; joined by getLinkageConditionDeviceTypeSQL as "30,67,65,66".
            case LINKAGE_CONDITION_DEVICE:
                deviceTypes.add(30);
                deviceTypes.add(67);
                deviceTypes.add(65);
                deviceTypes.add(66);
                break;
            // Read only through getTypeSQL(int), so callers receive it as a joined string.
            case SCENE_BIND_DEVICES:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(2);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(4);
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(8);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(19);
                deviceTypes.add(29);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(34);
                deviceTypes.add(35);
                deviceTypes.add(36);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(38);
                deviceTypes.add(39);
                deviceTypes.add(111);
                deviceTypes.add(42);
                deviceTypes.add(43);
                deviceTypes.add(52);
                deviceTypes.add(57);
                deviceTypes.add(58);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(108);
                deviceTypes.add(112);
                deviceTypes.add(105);
                deviceTypes.add(106);
                deviceTypes.add(108);
                deviceTypes.add(115);
                break;
            // Also read only through getTypeSQL(int), by getScenePanelDeviceTypes.
            case SCENE_PANEL_DEVICES:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(2);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(4);
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(8);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(19);
                deviceTypes.add(29);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(34);
                deviceTypes.add(35);
                deviceTypes.add(36);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(38);
                deviceTypes.add(39);
                deviceTypes.add(42);
                deviceTypes.add(111);
                deviceTypes.add(43);
                deviceTypes.add(52);
                deviceTypes.add(58);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(102);
                deviceTypes.add(108);
                deviceTypes.add(111);
                deviceTypes.add(112);
                break;
            // Unknown positions leave the list empty, so the method returns a zero-length array
            // and the SQL builders return an empty string.
            default:
                break;
        }
        int size = deviceTypes.size();
        int[] types = new int[size];

        // Copies into a primitive array; unboxing cannot meet a null here because every element
        // comes from an int literal.
        for (int i = 0; i < size; i++) {
            types[i] = deviceTypes.get(i);
        }
        return types;
    }

    /**
     * Returns true only for the value 255.
     */
    public static boolean isNotSet(int deviceType) {
        if (deviceType == 255) {
            return true;
        }
        return false;
    }

    /**
     * Returns an int status rather than a boolean. The value 1 is forced for remotes, locks, panic
     * alarms, cameras and devices whose appDeviceId is 6, 254 or 65535; otherwise the stored
     * online value is returned. The default 2 is kept when the device is unknown, when no status
     * row exists, or when an IR device has no matching type-11 device.
     */
    public static int isDeviceOnline(Context context, String uid, String deviceId) {
        int online = 2;
        DeviceDao deviceDao = DeviceDao.getInstance();
        Device device = deviceDao.getDevice(deviceId);
        if (device != null) {
            int deviceType = device.getDeviceType();
            int appDeviceId = device.getAppDeviceId();
            if (deviceType == DeviceType.REMOTE || deviceType == DeviceType.LOCK
                    || deviceType == DeviceType.PANALARM || deviceType == DeviceType.CAMERA
                    || appDeviceId == 6 || appDeviceId == 254
                    || appDeviceId == 65535) {
                online = 1;// 直接设为在线
            } else {
                // For IR devices the status is read from the device of type 11 that shares the IR
                // device's extAddr under uid; deviceId is overwritten with that device's id before
                // the status query.
                if (isIrDevice(device)) {
                    String extAddr = device.getExtAddr();
                    Device ir_repeater_device = deviceDao.getDeviceByExtAddrAndDeviceType(uid, extAddr, 11);
                    // Without such a device the method returns early with the default 2.
                    if (ir_repeater_device == null) {
                        return online;
                    }
                    deviceId = ir_repeater_device.getDeviceId();
                }
                DeviceStatusDao deviceStatusDao = DeviceStatusDao
                        .getInstance();
                DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);

                // A missing status row leaves the default 2 in place.
                if (deviceStatus != null) {
                    online = deviceStatus.getOnline();
                }
            }
        }
        return online;
    }

    /**
     * Null returns false. Devices accepted by ProductManager.isAllonOrRfHubDevice, and those with
     * appDeviceId 65533 or 768, are excluded before the type test. Because isAcPanel recognises
     * those two appDeviceIds, such devices never count as IR here, whatever their type.
     */
    public static boolean isIrDevice(Device device) {
        if (device == null) {
            return false;
        }
        int deviceType = device.getDeviceType();

        if (ProductManager.isAllonOrRfHubDevice(device)||device.getAppDeviceId() == 65533||device.getAppDeviceId() == 768) {

            return false;
        }
        return isIrDeviceByDeviceType(deviceType);

    }

    /**
     * 判断是否是空调面板
     *
     * @param device
     * @return
     */
    public static boolean isAcPanel(Device device) {
        if (device == null) {
            return false;
        }
        // Matches on appDeviceId 65533 or 768 as well as on the AC_PANEL type, so a device is
        // recognised even when its type field holds something else.
        return device.getAppDeviceId() == 65533 || device.getDeviceType() == DeviceType.AC_PANEL
                || device.getAppDeviceId() == 768;
    }


    /**
     * 是否是分电盒
     */
    public static boolean isDistributionBox(Device device) {
        if (device == null) {
            return false;
        }
        // True for either distribution box type; null gives false.
        return device.getDeviceType() == DeviceType.DISTRIBUTION_BOX || device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2;
    }

    /**
     * @param deviceType 设备类型
     * @return 判断是否是红外设备
     */
    public static boolean isIrDeviceByDeviceType(int deviceType) {
        // Five types count as IR: TV, AC, speaker box, set-top box and self-defined IR. Unlike
        // isIrDevice(Device), this checks the type only, with no appDeviceId or ProductManager
        // exclusion.
        return deviceType == DeviceType.TV || deviceType == DeviceType.AC
                || deviceType == DeviceType.SPEAKER_BOX || deviceType == DeviceType.STB
                || deviceType == DeviceType.SELF_DEFINE_IR;
    }

    /**
     * @param deviceId 设备id
     * @return 判断是否是红外设备
     */
    public static boolean isIrDevice(String uid, String deviceId) {
        DeviceDao deviceDao = DeviceDao.getInstance();
        // Delegates to DeviceDao.isIrDevice using only the deviceId.
        return deviceDao.isIrDevice(deviceId);
    }



    public static boolean isIrOrWifiAC(Device device) {
        // The device must be non-null, because its type is read without a check; the accepted set
        // is the five IR types plus AC_PANEL, tested by type alone.
        int deviceType = device.getDeviceType();
        return deviceType == DeviceType.TV || deviceType == DeviceType.AC
                || deviceType == DeviceType.AC_PANEL || deviceType == DeviceType.SPEAKER_BOX
                || deviceType == DeviceType.STB
                || deviceType == DeviceType.SELF_DEFINE_IR;
    }

    /**
     * @param deviceType 设备类型
     * @return 判断是否是窗帘设备
     */
    public static boolean isCurtain(int deviceType) {
        // Accepts thirteen cover-type device types; isCurtainPercent accepts a subset of them.
        return deviceType == DeviceType.SCREEN || deviceType == DeviceType.PRECENT_SCREEN
                || deviceType == DeviceType.WINDOW_SHADES || deviceType == DeviceType.CURTAIN || deviceType == DeviceType.CURTAIN_PERCENT || deviceType == DeviceType.ROLLER_SHADES_PERCENT
                || deviceType == DeviceType.ROLLING_GATE || deviceType == DeviceType.ROLLER_SHUTTERS || deviceType == DeviceType.PRECENT_ROLLING_GATE || deviceType == DeviceType.PUSH_WINDOW
                || deviceType == DeviceType.SLIDING_PANEL || deviceType == DeviceType.VERTICAL_WINDOW_SHADES || deviceType == DeviceType.PRECENT_PUSH_WINDOW;
    }

    /**
     * @param deviceType 设备类型
     * @return 判断是否是需要显示百分比的设备
     */
    public static boolean isCurtainPercent(int deviceType) {
        // Six types, each also accepted by isCurtain, so a true result here means isCurtain is
        // true as well.
        return deviceType == DeviceType.WINDOW_SHADES || deviceType == DeviceType.CURTAIN_PERCENT
                || deviceType == DeviceType.ROLLER_SHADES_PERCENT || deviceType == DeviceType.PRECENT_SCREEN
                || deviceType == DeviceType.PRECENT_PUSH_WINDOW
                || deviceType == DeviceType.PRECENT_ROLLING_GATE;
    }

    public static boolean isSensorDevice(int deviceType) {
        // The infrared sensor plus the four magnetic types of isMagnetic; every type here is also
        // accepted by isSensor.
        return deviceType == DeviceType.INFRARED_SENSOR || deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER
                || deviceType == DeviceType.MAGNETIC_OTHER;
    }

    /**
     * @param deviceType
     * @return 判断是否是传感器
     */
    public static boolean isSensor(int deviceType) {
        // The broadest sensor test, with seventeen types: the five of isSensorDevice, the five of
        // isNewFiveSensorDevice, and temperature, humidity, air purity, panic alarm, formalin, CO
        // detector and sensor module.
        return deviceType == DeviceType.TEMPERATURE_SENSOR
                || deviceType == DeviceType.HUMIDITY_SENSOR
                || deviceType == DeviceType.AIR_PURITY_SENSOR
                || deviceType == DeviceType.INFRARED_SENSOR || deviceType == DeviceType.MAGNETIC
                || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER
                || deviceType == DeviceType.MAGNETIC_OTHER
                || deviceType == DeviceType.PANALARM || deviceType == DeviceType.FLAMMABLE_GAS
                || deviceType == DeviceType.SMOKE_SENSOR || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.CO_SENSOR || deviceType == DeviceType.SOS_SENSOR
                || deviceType == DeviceType.FORMALIN_DETECTOR || deviceType == DeviceType.CO_DETECTOR
                || deviceType == DeviceType.SENSOR_MODULE;
    }

    /**
     * @param deviceType
     * @return 是否为屏类设备
     */
    public static boolean isScreen(int deviceType) {
        return deviceType == DeviceType.SCREEN || deviceType == DeviceType.PRECENT_SCREEN;

    }

    /**
     * @param deviceType
     * @return 是否使用实时在线状态的设备
     */
    public static boolean isUseRealOnlineStatusDevice(int deviceType) {
        // Cameras, both kinds of lock, the remote, the sensor module, the infrared and magnetic
        // sensors and the five newer sensors count; temperature, humidity and air-purity sensors
        // are absent and return false.
        return deviceType == DeviceType.CAMERA || deviceType == DeviceType.LOCK || deviceType == DeviceType.BLE_LOCK
                || deviceType == DeviceType.INFRARED_SENSOR
                || deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER || deviceType == DeviceType.MAGNETIC_OTHER
                || deviceType == DeviceType.SMOKE_SENSOR || deviceType == DeviceType.FLAMMABLE_GAS
                || deviceType == DeviceType.CO_SENSOR || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.SOS_SENSOR || deviceType == DeviceType.REMOTE
                || deviceType == DeviceType.SENSOR_MODULE;
    }

    /**
     * @param deviceType
     * @return 是否为新五个传感器
     */
    public static boolean isNewFiveSensorDevice(int deviceType) {
        // Exactly these five types; isNew6SensorDevice builds on this check, and isSensor lists
        // the same five among its own.
        return deviceType == DeviceType.FLAMMABLE_GAS || deviceType == DeviceType.SMOKE_SENSOR || deviceType == DeviceType.WATER_SENSOR
                || deviceType == DeviceType.CO_SENSOR
                || deviceType == DeviceType.SOS_SENSOR;
    }

    /**
     * @param deviceType
     * @return 包含新五个传感器的传感器设备界面
     */
    public static boolean isNew6SensorDevice(int deviceType) {
        // Adds humidity and temperature to the five types of isNewFiveSensorDevice.
        return deviceType == DeviceType.HUMIDITY_SENSOR
                || deviceType == DeviceType.TEMPERATURE_SENSOR
                || isNewFiveSensorDevice(deviceType);
    }

    /**
     * @param deviceType
     * @return 判断是否联动设备
     */
    public static boolean isLinkedDevice(int deviceType) {
        boolean isLinked = false;
        // True only for humidity, temperature, luminance or infrared sensors; the luminance type
        // appears in no other predicate in this class.
        isLinked = deviceType == DeviceType.HUMIDITY_SENSOR || deviceType == DeviceType.TEMPERATURE_SENSOR
                || deviceType == DeviceType.LUMINANCE_SENSOR
                || deviceType == DeviceType.INFRARED_SENSOR;
        return isLinked;
    }

    /**
     * 判断设备是否是磁簧
     *
     * @param deviceType
     * @return
     */
    public static boolean isMagnetic(int deviceType) {
        return deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW
                || deviceType == DeviceType.MAGNETIC_DRAWER || deviceType == DeviceType.MAGNETIC_OTHER;
    }

    /**
     * 判断子设备是否是磁簧
     *
     * @param subDeviceType
     * @return
     */
    public static boolean isSubDeviceMagnetic(int subDeviceType) {
        // Tests the same four types as isMagnetic; the two methods differ only in parameter name.
        return subDeviceType == DeviceType.MAGNETIC
                || subDeviceType == DeviceType.MAGNETIC_WINDOW || subDeviceType == DeviceType.MAGNETIC_DRAWER
                || subDeviceType == DeviceType.MAGNETIC_OTHER;
    }

    /**
     * 判断设备是否是安防器件
     *
     * @param deviceType
     * @return 是则返回true
     */
    public static boolean isSecurityDevice(int deviceType) {
        // Rebuilds the SECURITY_DEVICE array on every call and scans it, so each call costs one
        // allocation plus a linear search of fourteen entries.
        int[] securityTypes = getSecurityTypes();
        for (int i = 0; i < securityTypes.length; i++) {
            if (deviceType == securityTypes[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 信息中心需要显示的设备,不需要显示全部设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isSecurityMessage(int deviceType) {
        // -1 is rejected before the list is built; the SECURITY_MESSAGE list holds no -1, so the
        // result is the same either way.
        if (deviceType != -1) {
            int[] securityTypes = getDeviceTypes(SECURITY_MESSAGE);
            for (int i = 0; i < securityTypes.length; i++) {
                if (deviceType == securityTypes[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCanArm(Device device) {
        // Null devices return false; otherwise the type must be one of the five DEVICE_CAN_ARM
        // entries: 56, 55, 27, 25 or 54.
        if (device != null) {
            int deviceType = device.getDeviceType();
            int[] canArmTypes = getDeviceTypes(DEVICE_CAN_ARM);
            for (int i = 0; i < canArmTypes.length; i++) {
                if (deviceType == canArmTypes[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param result
     * @return 结果码是否表示设备离线
     */
    public static boolean isDeviceOffline(int result) {
        // Four error codes count as offline: device offline, hub offline, and the two zigbee
        // device offline codes.
        return result == ErrorCode.DEVICE_OFFLINE || result == ErrorCode.HUB_OFFLINE || result == ErrorCode.ZIGBEE_DEVICE_OFFLINE_FOR_APP
                || result == ErrorCode.ZIGBEE_DEVICE_OFFLINE;
    }

    /**
     * 获取设备的联动因子，无则返回-1
     *
     * @param deviceType
     * @return
     */
    public static int getLinkageFactorByDeviceType(int deviceType) {

        // Returns 3 only for the infrared, smoke and flammable-gas sensor types and -1 for every
        // other type; for example INFRARED_SENSOR gives 3 and TEMPERATURE_SENSOR gives -1.
        int linkageFactor = -1;

        if (deviceType != DeviceType.TEMPERATURE_SENSOR && deviceType != DeviceType.HUMIDITY_SENSOR && deviceType != DeviceType.AIR_PURITY_SENSOR
                && (deviceType == DeviceType.INFRARED_SENSOR || deviceType == DeviceType.SMOKE_SENSOR || deviceType == DeviceType.FLAMMABLE_GAS)) {
            linkageFactor = 3;
        }
        return linkageFactor;
    }

    /**
     * 根据deviceid集合获取设备的在离线状态
     *
     * @return
     */
    public static synchronized Map<String, Boolean> getDeviceOOs(List<Device> pDevices, List<DeviceStatus> pDeviceStatuss) {
        // Synchronized on the class, so concurrent calls run one at a time. Maps deviceId to an
        // online flag, where a stored online value of 0 becomes false and any other value becomes
        // true.
        Map<String, Boolean> mDeviceOOs = new HashMap<>();
        // A null device list, or a null or empty status list, returns an empty map at once, even
        // for IR and allone devices whose status comes from the DAO rather than from
        // pDeviceStatuss.
        if (pDevices != null && pDeviceStatuss != null && !pDeviceStatuss.isEmpty()) {
            DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();
            Set<String> deviceIds = new HashSet<>();
            for (Device sDevice : pDevices) {
                String uid = sDevice.getUid();
                String deviceId = sDevice.getDeviceId();
                // Null ids are skipped and a repeated id is handled once, so the first device with
                // a given id decides its entry.
                if (deviceId != null && !deviceIds.contains(deviceId)) {
                    deviceIds.add(deviceId);
                    // IR devices read the status shared by their extAddr under the device's uid
                    // through selIrDeviceStatus.
                    if (isIrDevice(sDevice)) { // 红外设备单独判断状态
                        String extAddr = sDevice.getExtAddr();
                        DeviceStatus deviceStatus = deviceStatusDao.selIrDeviceStatus(uid, extAddr);
                        if (deviceStatus != null)
                            mDeviceOOs.put(deviceId, deviceStatus.getOnline() != 0);
                    } else if (ProductManager.isAlloneOrRfHubSunDevice(sDevice)) {// allone上红外和485设备判断status
                        // Sub-devices of an allone or RF hub take the hub-level status for their
                        // uid.
                        DeviceStatus deviceStatus = deviceStatusDao.selAlloneStatus(uid);
                        if (deviceStatus != null)
                            mDeviceOOs.put(deviceId, deviceStatus.getOnline() != 0);
                    } else {
                        // 用来判断设备的在线状态
                        for (DeviceStatus sDeviceStatus : pDeviceStatuss) {
                            // Takes the first status whose deviceId matches; null entries in the
                            // list are skipped.
                            if (sDeviceStatus != null && deviceId.equals(sDeviceStatus.getDeviceId())) {//相同deviceId的设备在线状态一样
                                mDeviceOOs.put(deviceId, sDeviceStatus.getOnline() != 0);
                                break;
                            }
                        }
                        if (!mDeviceOOs.containsKey(deviceId)) {
                        }
                    }
                }
            }
            deviceIds.clear();
        }
        // Only devices for which a status was found have an entry, so a missing key means no
        // status was found, not offline.
        return mDeviceOOs;
    }

    /**
     * Maps a type to a fixed weight, with 0 for any type not listed; LOCK and BLE_LOCK share 17,
     * both screen types share 19, and both push-window types share 21, so each pair compares as
     * equal.
     */
    public static int getDeviceOrderWeight(int deviceType) {
        int weight = 0;
        switch (deviceType) {
            case DeviceType.DIMMER:
                weight = 2;
                break;
            case DeviceType.LAMP:
            case DeviceType.SINGLE_FIRE_SWITCH:
                weight = 1;
                break;
            case DeviceType.OUTLET:
                weight = 6;
                break;
            case DeviceType.SCREEN:
            case DeviceType.PRECENT_SCREEN:
                weight = 19;
                break;
            case DeviceType.AC:
                weight = 12;
                break;
            case DeviceType.TV:
                weight = 13;
                break;
            case DeviceType.CURTAIN:
                weight = 20;
                break;
            case DeviceType.CONTACT_RELAY:
                weight = 26;
                break;
            case DeviceType.SWITCH_RELAY:
                weight = 27;
                break;
            case DeviceType.IR_REPEATER:
                weight = 16;
                break;
            case DeviceType.CAMERA:
                weight = 18;
                break;
            case DeviceType.SCENE_KEYPAD:
                weight = 29;
                break;
            case DeviceType.REMOTE:
                weight = 28;
                break;
            case DeviceType.RGB:
                weight = 4;
                break;
            case DeviceType.LOCK:
                weight = 17;
                break;
            case DeviceType.INFRARED_SENSOR:
                weight = 7;
                break;
            case DeviceType.STB:
                weight = 14;
                break;
            case DeviceType.SELF_DEFINE_IR:
                weight = 15;
                break;
            case DeviceType.CURTAIN_PERCENT:
                weight = 24;
                break;
            case DeviceType.ROLLER_SHADES_PERCENT:
                weight = 25;
                break;
            case DeviceType.PUSH_WINDOW:
            case DeviceType.PRECENT_PUSH_WINDOW:
                weight = 21;
                break;
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                weight = 3;
                break;
            case DeviceType.ROLLING_GATE:
                weight = 22;
                break;
            case DeviceType.ROLLER_SHUTTERS:
                weight = 23;
                break;
            case DeviceType.COCO:
                weight = 5;
                break;
            case DeviceType.VICENTER:
                weight = 32;
                break;
            case DeviceType.MINIHUB:
                weight = 33;
                break;
            case DeviceType.MAGNETIC:
                weight = 8;
                break;
            case DeviceType.MAGNETIC_WINDOW:
                weight = 9;
                break;
            case DeviceType.MAGNETIC_DRAWER:
                weight = 10;
                break;
            case DeviceType.MAGNETIC_OTHER:
                weight = 11;
                break;
            case DeviceType.FIVE_KEY_SCENE_KEYPAD:
                weight = 30;
                break;
            case DeviceType.SEVEN_KEY_SCENE_KEYPAD:
                weight = 31;
                break;
            case DeviceType.WATER_SENSOR:
                weight = 34;
                break;
            case DeviceType.BLE_LOCK:
                weight = 17;
                break;
            case DeviceType.ALARM_DEVICE:
                weight = 36;
                break;
            // Every unlisted type, such as an unknown or newly added one, keeps weight 0.
            default:
                break;
        }
        return weight;
    }

    /**
     * 获取节能提醒设备：zigbee灯泡
     *
     * @param userId
     * @param familyId
     * @return
     */
    public static List<Device> getEnergyDevices(String userId, String familyId) {

        MyLogger.kLog().d("familyId:" + familyId);
        List<Device> energyRemindDevices = new ArrayList<Device>();
        // 只在10-15点之间获取提醒设备
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone; hours 10 through 15 pass, so 15:59 still scans, while 16:00
        // and 9:59 return an empty list.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10 || hour > 15) {
            return energyRemindDevices;
        }
        // A family-level push setting of type 11 with isPush equal to 1 skips the scan and leaves
        // the list empty; a missing setting allows the scan.
        MessagePush allMessagePush = new MessagePushDao().getParentsMessagePushByType(familyId, 11);
        if (allMessagePush == null || allMessagePush.getIsPush() != 1) {
            // An empty familyId also yields an empty list, though the second log line still runs.
            if (!StringUtil.isEmpty(familyId)) {
                DeviceDao deviceDao = DeviceDao.getInstance();
                DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();
                // Candidates come from the family's zigbee lamp query; each one is then checked
                // for status and push settings.
                List<Device> zigbeeLampsDevices = deviceDao.selZigbeeLampsDevices(familyId);
                DeviceStatus deviceStatus;

                String deviceId, uid;
                MessagePushDao messagePushDao = new MessagePushDao();
                MessagePush devicesPush;
                for (Device zigbeeDevice : zigbeeLampsDevices) {
                    uid = zigbeeDevice.getUid();
                    // The plain status lookup runs for every lamp first and is replaced below for
                    // RGBW products.
                    deviceStatus = deviceStatusDao.selDeviceStatus(zigbeeDevice);
                    // RGBW products have several device entries; only the one typed RGB is kept,
                    // and its status comes from getRgbwMainStatus instead of the per-entry lookup.
                    if (ProductManager.isSkyRGBW(zigbeeDevice)) {
                        if (zigbeeDevice.getDeviceType() != DeviceType.RGB) {
                            continue;
                        }
                        DeviceStatusDao dao = DeviceStatusDao.getInstance();
                        deviceStatus = dao.getRgbwMainStatus(zigbeeDevice);
                    }
                    if (deviceStatus != null) {
                        deviceId = zigbeeDevice.getDeviceId();
                        devicesPush = messagePushDao.getMessagePushByDeviceId(familyId, deviceId);
                        // A lamp is added when value1 is 0, online is exactly 1, and the device
                        // has no push row or that row's isPush is 0.
                        if (deviceStatus.getValue1() == 0 && deviceStatus.getOnline() == 1 && (devicesPush == null || devicesPush.getIsPush() == 0)) {
                            energyRemindDevices.add(zigbeeDevice);
                        }
                    }
                }
            }
            MyLogger.kLog().d("energyRemindDevices:" + energyRemindDevices);
        }
        return energyRemindDevices;
    }

    public static void delDevice(String uid, String deviceId) {
        // An empty or null deviceId does nothing. Otherwise the removal runs in this order: the
        // device row, the current user's messages for it, the current family's common messages, KK
        // IR records bound to it, and frequently used modes under uid.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceDao deviceDao = DeviceDao.getInstance();
            deviceDao.delDeviceById(deviceId);
            MessageDao messageDao = new MessageDao();
            // Message deletion uses the current user's id from UserCache rather than the uid
            // argument.
            String userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
            messageDao.delMessagesByUserIdAndDeviceId(userId, deviceId);

            MessageCommonDao messageCommonDao = MessageCommonDao.getInstance();
            // Common messages are removed only for the current family from FamilyCache.
            String familyId = FamilyCache.getCurrentFamilyId();
            messageCommonDao.delMessageCommonsByFamilyIdAndDeviceId(familyId, deviceId);
            // 删除绑定该设备的KkIr记录
            KKIrDao kkIrDao = KKIrDao.getInstance();
            kkIrDao.delIrByBindDeviceId(deviceId);
            // 此处删除常用模式
            FrequentlyModeDao frequentlyModeDao = new FrequentlyModeDao();
            frequentlyModeDao.deleteFrequentlyMode(
                    uid, deviceId);

        }
    }

    /**
     * 仅适用，支持预约定时以及设定定时的AllOne。
     *
     * @return
     */
    public static String getSupportTimingSettingAlloneDeviceType() {

        // A hard-coded list in the same comma format that getTypeSQL produces.
        return "5,7,33,34,42,52,58,77,78";
    }

    /**
     * 当前家庭是否有支持T1的主机
     */
    public static boolean hasHubSupportT1() {
        // Returns true as soon as one hub of the current family passes
        // ProductManager.isHubSupprotT1; an empty uid list gives false.
        List<String> hubUids = FamilyManager.getCurrentFamilyHubUids();
        if (!CollectionUtils.isEmpty(hubUids)) {
            for (String uid : hubUids) {
                if (ProductManager.isHubSupprotT1(uid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
