/*
 * Sorts scene linkage trigger conditions into numeric condition types, builds default conditions
 * for a chosen type, finds which condition types and devices the current family can offer, and
 * narrows the devices a scene may bind. Condition types come from getConditionType(condition,
 * device, needEmptyCondition), which the list helpers reach either directly or after a DeviceDao
 * lookup, while getConditionTypes reads them from LinkageConditionProxy. The family-wide queries
 * read the current family id from FamilyManager and the DAO singletons on each call, and the class
 * keeps no mutable state of its own. Timing conditions pack a week value and seconds since
 * midnight into one int through MathUtil, using the position constants declared at the top.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageConditionProxy;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.db.DBTool;
import com.zenlavex.homemate.filter.Filter;
import com.zenlavex.homemate.filter.linkage.LinkageFilter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All members are static, so the class is never instantiated and nothing is shared between calls
 * except what the DAOs and FamilyManager hold.
 */
public class SceneLinkageTool {
    /**
     * Positions handed to MathUtil when a timing condition value is packed or unpacked: the time
     * part spans TIME_INDEX to WEEK_INDEX and the week part spans WEEK_INDEX to DATA_LENGTH. The
     * two reader methods must therefore use the same bounds as the writer, which passes WEEK_INDEX
     * with a width of 8.
     */
    public static final int DATA_LENGTH = 32;
    public static final int TIME_INDEX = 0;
    public static final int WEEK_INDEX = 24;
    /**
     * Week value given to the fourth placeholder condition built by getDefaultLinkageConditions.
     */
    public static final int DEFAULT_WEEK = 255;
    /**
     * The time varargs of the default-condition builders are used only when exactly this many
     * values arrive, read at the three index constants below as week, hour and minute; any other
     * count falls back to the current clock.
     */
    public static final int TIMING_PARAM_SIZE = 3;
    public static final int TIMING_PARAM_WEK_INDEX = 0;
    public static final int TIMING_PARAM_HOUR_INDEX = 1;
    public static final int TIMING_PARAM_MINUTE_INDEX = 2;


    /**
     * Returns false for a null target and otherwise true in one of two cases. In the first, the
     * source has no device id (null device or empty id) and describes a timing trigger, linkage
     * type 4 with condition type 35, and the target's fields are never examined. In the second,
     * the source device id equals the target's device id and the target's type equals
     * sourceConditionType, where that type is computed against the source device rather than
     * through a DAO lookup. A null device with types 4 and 35 therefore matches any non-null
     * target.
     */
    public static boolean isSameCondition(Device sourceDevice, int sourceLinkageType, int sourceConditionType, LinkageCondition targetCdt) {
        boolean isSameCdt = false;
        if (targetCdt == null) return false;
        // Starting from an empty string lets a null device and a device with an empty id fall into
        // the same TextUtils.isEmpty branch.
        String sourceDeviceId = "";
        if (sourceDevice != null)
            sourceDeviceId = sourceDevice.getDeviceId();
        if ((TextUtils.isEmpty(sourceDeviceId) && sourceLinkageType == 4 && sourceConditionType == 35) || (!TextUtils.isEmpty(sourceDeviceId)
                && sourceDeviceId.equals(targetCdt.getDeviceId())
                && SceneLinkageTool.getConditionType(targetCdt, sourceDevice, false) == sourceConditionType))
            isSameCdt = true;
        return isSameCdt;
    }

    /**
     * 返回设备和时间联合设置的条件值
     *
     * @param weekValue  一个星期中的某一天（周一至周天）
     * @param timeSecond 一天中的某一时刻，从0点开始，以秒为单位
     * @return 条件值
     */
    public static int getTimingConditionValue(int weekValue, int timeSecond) {
        // Combines the week value and seconds since midnight into one int by passing both to
        // MathUtil, together with the week position and its width of 8. For example, 8:00 is 8 ×
        // 3600 = 28800 seconds, which is the timeSecond to pass with the chosen week value.
        return MathUtil.getIntByBinaryString(timeSecond, WEEK_INDEX, weekValue, 8);
    }

    public static int getTimingConditionWeek(int value) {
        // Reads the week part of a packed timing value, which is the span from WEEK_INDEX up to
        // DATA_LENGTH.
        return MathUtil.getIntByBinaryString(WEEK_INDEX, DATA_LENGTH, value);
    }

    /**
     * Reads the time-of-day part, which is the span from TIME_INDEX up to WEEK_INDEX, in seconds
     * since midnight.
     */
    public static int getTimingConditionTime(int value) {
        return MathUtil.getIntByBinaryString(TIME_INDEX, WEEK_INDEX, value);
    }

    /**
     * 返回条件联动的组合int值
     *
     * @param timing 定时
     * @return 条件值
     */
    public static int getTimingConditionValue(Timing timing) {
        int value = 0;
        // A null timing yields 0 instead of throwing.
        if (timing == null) {
            return value;
        }
        int week = timing.getWeek();
        int hour = timing.getHour();
        int min = timing.getMinute();
        // Only hour and minute count. For example, 21:15 gives 21 × 3600 + 15 × 60 = 76500.
        int timeSecond = hour * 3600 + min * 60;
        value = getTimingConditionValue(week, timeSecond);
        return value;
    }

    /**
     * 获取设备、无线开关及定时类型的条件列表
     */
    public static List<LinkageCondition> getDeviceConditions(List<LinkageCondition> list) {
        // Keeps, in input order, the conditions whose linkage type is 4 (timing), 0 (digital) or 3
        // (wireless switch) and drops every other condition. A null or empty input gives an empty
        // list, never null. Elements must be non-null because each one is dereferenced.
        List<LinkageCondition> mList = new ArrayList<LinkageCondition>();
        if (!CollectionUtils.isEmpty(list)) {
            for (LinkageCondition cdt : list) {
                if ((4 == cdt.getLinkageType()) || (cdt.getLinkageType() == 0) || (3 == cdt.getLinkageType())) {
                    mList.add(cdt);
                }
            }
        }
        return mList;
    }

    public static boolean hasTimingCondition(List<LinkageCondition> list) {
        boolean hasTimingCdt = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (LinkageCondition cdt : list) {
                // Stops at the first condition of linkage type 4; a null or empty input gives
                // false.
                if (4 == cdt.getLinkageType()) {
                    hasTimingCdt = true;
                    break;
                }
            }
        }
        return hasTimingCdt;
    }

    public static List<Integer> getDeviceLinkageTypes() {
        // Builds a new list on each call, so callers may change it freely; it holds the same three
        // linkage types that getDeviceConditions accepts.
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);// 数字联动
        list.add(3);// 无线开关联动
        list.add(4);// 定时联动
        return list;
    }

    public static List<Integer> getEventConditionTypes() {
        // Builds a new list on each call; getCurEventConditionTypes uses it as the set of event
        // types. The entries 28 and 23 carry no label here.
        List<Integer> list = new ArrayList<Integer>();
        list.add(35);// 系统时间
        list.add(9);// 一键执行
        list.add(32);// 一键双击执行
        list.add(1);// 锁开
        list.add(5);// 有人
        list.add(18);// sos求助
        list.add(28);
        list.add(23);
        return list;
    }

    /**
     * 获取当前联动中有的事件
     */
    public static List<Integer> getCurEventConditionTypes(List<LinkageCondition> list) {
        // Resolves each condition's type with a DeviceDao lookup through
        // getConditionType(condition) and keeps it when it is one of the event types. Duplicates
        // are kept, so two timing conditions give [35, 35]. A null or empty input gives an empty
        // list.
        List<Integer> eventList = getEventConditionTypes();
        List<Integer> curList = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(list)) {
            for (LinkageCondition cdt : list) {
                int cdtType = getConditionType(cdt);
                if (eventList.contains(cdtType)) {
                    curList.add(cdtType);
                }
            }
        }
        return curList;
    }

    /**
     * 获取联动的条件类型
     */
    public static List<Integer> getConditionType(Linkage linkage) {
        // Passes false, so a linkage with no device conditions reports [6].
        return getConditionType(linkage, false);
    }

    public static List<Integer> getConditionType(Linkage linkage, boolean needEmptyCondition) {
        List<Integer> list = null;
        if (linkage != null) {
            // Loads only the device conditions of the linkage, through LinkageConditionDao by
            // linkage id.
            List<LinkageCondition> conditionList = LinkageConditionDao.getInstance().selDeviceConditionsByLinkageId(linkage.getLinkageId());
            list = getConditionTypes(conditionList, needEmptyCondition);
        }
        // getConditionTypes returns null when there are no conditions, and a null linkage skips
        // the load entirely; both cases become an empty list here.
        if (list == null) {
            list = new ArrayList<Integer>();
        }
        // An empty result is never returned. It gets the placeholder type 6, or -1 when
        // needEmptyCondition is set, which are the same defaults getConditionType uses for an
        // unmatched condition. A null linkage therefore yields [6] or [-1].
        if (CollectionUtils.isEmpty(list)) {
            if (!needEmptyCondition) {
                list.add(6);
            } else {
                list.add(-1);
            }
        }
        return list;
    }

    public static List<LinkageConditionProxy> getLinkageConditionProxys(List<LinkageCondition> sceneConditionList) {
        // Defaults needEmptyCondition to false.
        return getLinkageConditionProxys(sceneConditionList, false);
    }

    /**
     * 获取联动条件的代理类
     *
     * @param sceneConditionList
     * @param needEmptyCondition 是否显示没有关联联动条件，及返回参数-1
     * @return
     */
    public static List<LinkageConditionProxy> getLinkageConditionProxys(List<LinkageCondition> sceneConditionList, boolean needEmptyCondition) {
        List<LinkageConditionProxy> linkageProxys = null;
        // Returns null, not an empty list, for null or empty input; getConditionTypes passes that
        // null on to mean "no conditions".
        if (!CollectionUtils.isEmpty(sceneConditionList)) {
            linkageProxys = new ArrayList<LinkageConditionProxy>();
            // The single-element branch does the same as the loop below: one proxy per condition,
            // built with the same flag, in input order.
            if (sceneConditionList.size() == 1) {
                LinkageCondition condition1 = sceneConditionList.get(0);
                LinkageConditionProxy proxy = new LinkageConditionProxy(condition1, needEmptyCondition);
                linkageProxys.add(proxy);
            } else {
                for (int i = 0; i < sceneConditionList.size(); i++) {
                    LinkageCondition condition1 = sceneConditionList.get(i);
                    LinkageConditionProxy proxy;
                    proxy = new LinkageConditionProxy(condition1, needEmptyCondition);
                    linkageProxys.add(proxy);
                }
            }
        }
        return linkageProxys;
    }

    /**
     * 体感亮度联动
     */
    private static boolean isBodyLuminanceCondition(Set<Integer> linkageConditionTypes) {
        // True only when the set holds both 19 and 5, the luminance and infrared-presence codes
        // produced by getConditionType; a null set gives false.
        if (linkageConditionTypes != null && linkageConditionTypes.contains(19) && linkageConditionTypes.contains(5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取触发联动的条件类型
     *
     * @param conditionList 联动的触发条件
     * @param needEmptyCondtion 是否需要未指定条件
     * @return
     */
    public static List<Integer> getConditionTypes(List<LinkageCondition> conditionList, boolean needEmptyCondtion) {
        // Builds one proxy per condition and collects each proxy's type once, keeping first-seen
        // order; for example, proxy types 5, 5, 19 give [5, 19]. Returns null when there are no
        // proxies, and getConditionType(Linkage, boolean) turns that null into a placeholder list.
        List<LinkageConditionProxy> proxys = getLinkageConditionProxys(conditionList, needEmptyCondtion);
        List<Integer> linkageTypes = null;
        if (!CollectionUtils.isEmpty(proxys)) {
            linkageTypes = new ArrayList<Integer>();
            for (LinkageConditionProxy sceneProxy : proxys) {
                int conType = sceneProxy.getConditionType();
                if (!linkageTypes.contains(conType)) {
                    linkageTypes.add(conType);
                }
            }
        }
        return linkageTypes;

    }

    /**
     * 设备触发联动条件类型
     */
    public static int getConditionType(LinkageCondition condition) {
        // Shorthand with needEmptyCondition set to false, so an unmatched condition reports 6.
        return getConditionType(condition, false);
    }

    /**
     * 设备触发联动条件类型
     *
     * @param needEmptyCondition 是否需要未指定条件
     * @return
     */
    public static int getConditionType(LinkageCondition condition, boolean needEmptyCondition) {
        Device device = null;
        // Fetches the device by the condition's device id so the mapper can read its type; a null
        // condition skips the lookup and gets the default type.
        if (condition != null)
            device = DeviceDao.getInstance().getDevice(condition.getDeviceId());
        return getConditionType(condition, device, needEmptyCondition);
    }

    /**
     * Same as the mapper with needEmptyCondition set to false, for callers that already hold the
     * device and do not need a DAO lookup.
     */
    public static int getConditionType(LinkageCondition condition, Device device) {
        return getConditionType(condition, device, false);
    }

    public static int getConditionType(LinkageCondition condition, Device device, boolean needEmptyCondition) {
        // Starts from the fallback, which is 6, or -1 with needEmptyCondition. The fallback is
        // kept whenever no rule below matches: a null condition, a linkage type other than 4, 0 or
        // 3, a missing device, a device type not listed, and the unmatched sub-cases noted below.
        int conditionType = 6;
        if (needEmptyCondition) {
            conditionType = -1;
        }
        if (condition != null) {
            int linkageType = condition.getLinkageType();
            int value = condition.getValue();
            // A timing condition maps to 35 without looking at the device.
            if (linkageType == 4) {/*定时任务*/
                conditionType = 35;
            } else if (linkageType == 0 || linkageType == 3) {/*设备数字联动、无线开关联动*/
                if (device != null) {
                    int deviceType = device.getDeviceType();
                    // A multi-sensor module is classified by its sub device type, so its parts map
                    // to the same codes as standalone sensors. The original type is still read
                    // later for the SOS case.
                    if (deviceType == DeviceType.SENSOR_MODULE) {
                        deviceType = device.getSubDeviceType();
                    }
                    if (deviceType == DeviceType.LOCK || deviceType == DeviceType.BLE_LOCK) {
                        // Lock rule: value 0 gives 1. A BLE lock whose status type is not 1 gives
                        // 36 whatever its value, and any other lock with a non-zero value keeps
                        // the fallback. For example, a BLE lock with value 0 gives 1 when its
                        // status type is 1, and gives 36 when its status type is 2.
                        if (value == 0) {
                            conditionType = 1;
                        }
                        if (condition.getStatusType() != 1 && deviceType == DeviceType.BLE_LOCK) {
                            conditionType = 36;
                        }
                    } else if (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW || deviceType == DeviceType.MAGNETIC_DRAWER || deviceType == DeviceType.MAGNETIC_OTHER) {
                        // The paired sensors below follow one pattern: value 0 picks one code and
                        // any other value picks the other. For example, a door magnet gives 4 with
                        // value 0 and 3 with value 1.
                        if (value == 0) {
                            conditionType = 4;
                        } else {
                            conditionType = 3;
                        }
                    } else if (deviceType == DeviceType.INFRARED_SENSOR) {
                        conditionType = 5;
                    } else if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                        conditionType = 8;
                    } else if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                        conditionType = 7;
                    } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {
                        conditionType = 19;
                    } else if (deviceType == DeviceType.CO_SENSOR) {
                        if (value == 0) {
                            conditionType = 11;
                        } else {
                            conditionType = 10;
                        }
                    } else if (deviceType == DeviceType.SMOKE_SENSOR) {
                        if (value == 0) {
                            conditionType = 13;
                        } else {
                            conditionType = 12;
                        }
                    } else if (deviceType == DeviceType.FLAMMABLE_GAS) {
                        if (value == 0) {
                            conditionType = 15;
                        } else {
                            conditionType = 14;
                        }
                    } else if (deviceType == DeviceType.WATER_SENSOR) {
                        if (value == 0) {
                            conditionType = 17;
                        } else {
                            conditionType = 16;
                        }
                    } else if (deviceType == DeviceType.SOS_SENSOR) {
                        // Only an SOS sensor inside a module treats value 0 separately, giving 23;
                        // a standalone SOS sensor always gives 18. This check reads the device's
                        // own type, not the substituted sub type.
                        if (device.getDeviceType() == DeviceType.SENSOR_MODULE) {
                            if (value == 0) {
                                conditionType = 23;
                            } else {
                                conditionType = 18;
                            }
                        } else {
                            conditionType = 18;
                        }
                    } else if (deviceType == 95) {
                        if (value == 0) {
                            conditionType = 22;
                        } else {
                            conditionType = 21;
                        }
                    } else if (deviceType == 96) {
                        if (value == 0) {
                            conditionType = 25;
                        } else {
                            conditionType = 24;
                        }
                    } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
                        conditionType = 29;
                    } else if (deviceType == DeviceType.CO_DETECTOR) {
                        if (value == 0) {
                            conditionType = 31;
                        } else {
                            conditionType = 30;
                        }
                    } else if (deviceType == DeviceType.RF_HUB) {
                        conditionType = 28;
                    } else if (deviceType == DeviceType.ALLONE) {
                        // Key action 1 marks a double press and gives 32; every other action gives
                        // 9.
                        int keyAction = condition.getKeyAction();
                        if (keyAction == 1) {
                            conditionType = 32;
                        } else {
                            conditionType = 9;
                        }
                    } else if (deviceType == DeviceType.XINFENG_PANEL) {
                        // Status type 3 gives 33 and status type 4 gives 34; any other status type
                        // keeps the fallback.
                        if (3 == condition.getStatusType()) {
                            conditionType = 33;
                        } else if (4 == condition.getStatusType()) {
                            conditionType = 34;
                        }
                    } else if (deviceType == -1) {
                        if (value == 0) {
                            conditionType = 26;
                        } else {
                            conditionType = 27;
                        }
                    }
                } else {
                    // A missing device is only logged, and the fallback type is returned.
                    MyLogger.kLog().e("触发联动的设备不存在");
                }
            }
        }
        return conditionType;
    }

    /**
     * 获取设备支持的联动触发条件类型
     */
    public static List<Integer> getSupportConditionTypes() {
        // Defaults needSubSysDevice to false.
        return getSupportConditionTypes(false);
    }

    /**
     * Builds the list of condition types that the current family's devices can trigger, checking
     * each device type through DeviceDao with needSubSysDevice forwarded to every query. The order
     * is fixed by the code and starts with 35, which is always present because a timing trigger
     * needs no device. Each type is added at most once: the only code reachable from two sources,
     * 18, sits in an if/else.
     */
    public static List<Integer> getSupportConditionTypes(boolean needSubSysDevice) {
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<Integer> types = new ArrayList<Integer>();

        // 系统时钟触发联动
        types.add(35);

        // 一体设备的子设备类型
        List<Device> sensorModuleDevices = deviceDao.getSupportMultiCondionDevices(familyId, needSubSysDevice, 93);
        // Collects the sub device types of all multi-sensor modules (device type 93) for the
        // checks below, so that a module part enables the same codes as a standalone device of
        // that type. Duplicates do no harm because the list is only queried with contains.
        List<Integer> sensorModuleTypes = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(sensorModuleDevices)) {
            for (Device device : sensorModuleDevices) {
                sensorModuleTypes.add(device.getSubDeviceType());
            }
        }


        boolean hasLockCdt = false;// 锁触发
        boolean hasBleLockCdt = false;// 门锁动作
        List<Device> lockDevices = deviceDao.getSupportMultiCondionDevices(familyId, needSubSysDevice, 21, 107);
        if (!CollectionUtils.isEmpty(lockDevices)) {
            // Passes the lock list through a Filter holding a LinkageFilter before the flags are
            // set.
            Filter<Device> deviceFilter = new Filter<Device>();
            deviceFilter.addFilter(new LinkageFilter()).filter(lockDevices);
        }
        // Any lock in the list enables type 1. The scan stops at the first BLE lock, which also
        // enables 36.
        if (!CollectionUtils.isEmpty(lockDevices)) {
            hasLockCdt = true;
            for (int i = 0; i < lockDevices.size(); i++) {
                if (lockDevices.get(i).getDeviceType() == DeviceType.BLE_LOCK) {
                    hasBleLockCdt = true;
                    break;
                }
            }
        }

        // A door magnet counts either as a standalone device of types 46 to 49 or as a module part
        // of those types, and either one enables both 3 and 4.
        boolean hasDoorDeviceCdt = deviceDao.hasDevice(familyId, needSubSysDevice, 46, 47, 48,
                49);// 门磁
        boolean hasDoorModuleDeviceCdt = sensorModuleTypes.contains(46) || sensorModuleTypes.contains(47) || sensorModuleTypes.contains(48)
                || sensorModuleTypes.contains(49);// 门磁

        boolean hasInfraredCdt = deviceDao.hasDevice(familyId, needSubSysDevice, 26);// 人体红外触发

        // 一键执行
        List<Device> allones = deviceDao.getSupportMultiCondionDevices(familyId, needSubSysDevice, 30);
        // One-key devices add 9, and they add 32 as well only when LibIntelligentSceneTool reports
        // double-click support for this list.
        if (!CollectionUtils.isEmpty(allones)) {
            types.add(9);
            if (LibIntelligentSceneTool.hasAlloneSupportDoubleClick(allones)) { // 一键双击执行
                types.add(32);
            }
        }

        // Allone Pro 一键执行
        boolean hasAllonePro = deviceDao.hasDevice(familyId, needSubSysDevice, 67);
        if (hasAllonePro) {
            types.add(28);
        }

        // 甲醛探测器
        boolean hasForMalinDetectorCdt = deviceDao.hasDevice(familyId, needSubSysDevice, 65);
        if (hasForMalinDetectorCdt) {
            types.add(29);
        }

        // CO 探测器
        boolean hasCOCdt = deviceDao.hasDevice(familyId, needSubSysDevice, 66);
        if (hasCOCdt) {
            types.add(30);
            types.add(31);
        }


        // The lock and door flags computed above become codes only here, so those codes come after
        // the detector codes in the result.
        if (hasLockCdt) {// 数字门锁
            types.add(1);
        }
        if (hasBleLockCdt) {// 蓝牙数字门锁
            types.add(36);
        }
        if (hasDoorDeviceCdt || hasDoorModuleDeviceCdt) {// 门磁
            types.add(3);
            types.add(4);
        }
        // Infrared presence (5) may come from a standalone device or from a module part, whereas
        // the codes 21 and 22 below come only from module parts.
        if (hasInfraredCdt || sensorModuleTypes.contains(26)) {// 红外探测
            types.add(5);
        }

        if (sensorModuleTypes.contains(95)) {// pir_亮度
            types.add(21);
            types.add(22);
        }


        // The luminance, temperature, humidity and CO codes depend only on standalone devices;
        // module sub types are not checked for them.
        boolean hasLuminance = deviceDao.hasDevice(familyId, needSubSysDevice, 18);
        if (hasLuminance) {// 亮度
            types.add(19);
        }

        boolean hasTemperature = deviceDao.hasDevice(familyId, needSubSysDevice, 22);
        if (hasTemperature) {// 温度
            types.add(8);
        }

        boolean hasHumidity = deviceDao.hasDevice(familyId, needSubSysDevice, 23);
        if (hasHumidity) {// 湿度
            types.add(7);
        }

        boolean hasCO = deviceDao.hasDevice(familyId, needSubSysDevice, 55);
        if (hasCO) {// CO
            types.add(10);
            types.add(11);
        }

        boolean hasSmokeSensor = deviceDao.hasDevice(familyId, needSubSysDevice, 27);
        if (hasSmokeSensor || sensorModuleTypes.contains(27)) {// 烟雾传感器
            types.add(12);
            types.add(13);
        }

        boolean hasGasSensor = deviceDao.hasDevice(familyId, needSubSysDevice, 25);
        if (hasGasSensor || sensorModuleTypes.contains(25)) {// 气体传感器
            types.add(14);
            types.add(15);
        }

        boolean hasWaterSensor = deviceDao.hasDevice(familyId, needSubSysDevice, 54);
        if (hasWaterSensor || sensorModuleTypes.contains(54)) {// 水浸传感器
            types.add(16);
            types.add(17);
        }

        boolean hasInfrared = deviceDao.hasDevice(familyId, needSubSysDevice, 56);
        // An SOS part inside a module adds both 18 and 23, the two codes getConditionType can
        // produce for it; a standalone SOS device adds only 18.
        if (sensorModuleTypes.contains(56)) {
            types.add(18);
            types.add(23);
        } else if (hasInfrared) {
            types.add(18);
        }

        if (sensorModuleTypes.contains(96)) {
            types.add(24);
            types.add(25);
        }

        // The sub type -1 is matched as it is listed here and in getSensorModuleDeviceTypes, and
        // it enables 26 and 27.
        if (sensorModuleTypes.contains(-1)) {
            types.add(26);
            types.add(27);
        }

        // 新风联动
        boolean hasXinFengDevice = deviceDao.hasDevice(familyId, needSubSysDevice, 108);
        if (hasXinFengDevice) {
            types.add(33);
            types.add(34);
        }

        return types;
    }

    /**
     * 根据触发联动条件的类型，获取支持的设备
     */
    public static List<Device> getDeviceByConditionType(int type) {
        // Finds the current family's devices that can raise the given condition type. Standalone
        // devices whose type is in getDeviceTypes are selected through an IN clause built by
        // DBTool. Multi-sensor modules whose sub type is in getSensorModuleDeviceTypes are then
        // appended after them, in DAO order.
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<Integer> deviceTypes = getDeviceTypes(type);// 获取独立的设备
        // The list returned here is appended to below, so it must be non-null and modifiable.
        List<Device> deviceList = deviceDao.getDevicesByDeviceTypes(familyId, DBTool.getINSql(deviceTypes), "");

        // 一体设备(==93)
        List<Device> sensorModuleDevices = deviceDao.getDevicesByDeviceType(familyId, 93);
        // 获取一体设备的子设备类型
        List<Integer> sensorModulDdeviceTypes = getSensorModuleDeviceTypes(type);
        for (Device device : sensorModuleDevices) {
            int subType = device.getSubDeviceType();
            if (sensorModulDdeviceTypes.contains(subType)) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * 创建所有默认的联动条件，方便使用时替换
     *
     * @param time 需按星期,时,分的顺序传入
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device device, int conditionType, int... time) {
        // Derives the first condition's value from the condition type. Types with no default
        // value, such as 9 or 35, pass -1 on to the next overload.
        return getDefaultLinkageConditions(device, getValueByConditionType(conditionType), conditionType, time);
    }

    /**
     * 创建所有默认的联动条件，方便使用时替换
     *
     * @param time 需按星期,时,分的顺序传入
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device device, int value, int conditionType, int... time) {
        // Returns four conditions in a fixed order. The first is the real trigger, built by
        // getDefaultLinkageCondition with cdtValue -1 so that the device-specific default
        // condition applies. The other three are placeholders with empty device and authorized ids
        // and status type 0: linkage type 1 with condition 3, linkage type 1 with condition 4, and
        // linkage type 2 with value DEFAULT_WEEK.
        List<LinkageCondition> list = new ArrayList<LinkageCondition>();
        LinkageCondition condition1 = getDefaultLinkageCondition(device, value, -1, conditionType, time);
        list.add(condition1);
        LinkageCondition condition2 = getDefaultLinkageConditionByParams(1, 3, "", 0, 0, "");
        list.add(condition2);
        LinkageCondition condition3 = getDefaultLinkageConditionByParams(1, 4, "", 0, 0, "");
        list.add(condition3);
        LinkageCondition condition4 = getDefaultLinkageConditionByParams(2, 0, "", 0, DEFAULT_WEEK, "");
        list.add(condition4);
        return list;
    }

    /**
     * 创建默认的联动条件
     */
    public static LinkageCondition getDefaultLinkageConditionByParams(int linkageType, int cdtValue, String deviceId, int statusType, int value, String authorizedId) {
        // Sets the six fields as given with no checks; the fields it does not set keep whatever a
        // new LinkageCondition holds.
        LinkageCondition linkageCondition = new LinkageCondition();
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(cdtValue);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setAuthorizedId(authorizedId);
        return linkageCondition;
    }

    /**
     * 获取第一个作为判断值的默认联动条件
     *
     * @param value         联动条件值，-1时按条件类型取默认值
     * @param cdtValue      联动条件的condition值，-1时取默认值
     * @param conditionType 联动条件类型
     * @return LinkageCondition
     */
    public static LinkageCondition getDefaultLinkageCondition(Device device, int value, int cdtValue, int conditionType, int... time) {
        // Builds the first, value-bearing condition, and the branch taken depends on the device.
        // For a device, the type-specific defaults below fill in condition, status type and value.
        // For no device with type 35, it builds a timing condition. Any other call without a
        // device is logged and returns a condition with only linkage type 0 set.
        LinkageCondition linkageCondition1 = new LinkageCondition();
        linkageCondition1.setLinkageType(0);
        int condition = 0;
        int statusType = 1;
        // The authorized id defaults to "-1,-2". The ProductManager lock checks narrow it to "-1",
        // and condition type 36 clears it. ALLONE devices never receive it, while the timing
        // branch does.
        String authorizedId = "-1,-2";
        if (ProductManager.isHTLLock(device) || ProductManager.isEFUDLock(device) || ProductManager.is9113Lock(device)) {
            authorizedId = "-1";
        } else if (ProductManager.isBLELock(device)) {
            authorizedId = "-1";
        }
        if (conditionType == 36) {
            authorizedId = "";
        }

        // 未指定值时按条件类型取默认值
        if (value == -1) {
            value = getValueByConditionType(conditionType);
        }
        if (device != null) {
            int deviceType = device.getDeviceType();
            MyLogger.wlog().i("联动设备类型 = " + deviceType);
            MyLogger.wlog().i("联动设备ID = " + device.getDeviceId());
            if (deviceType == DeviceType.TEMPERATURE_SENSOR) {// 温度
                // The value is -1 here only when the condition type has no default in
                // getValueByConditionType. A cdtValue of -1 selects condition 3.
                if (value == -1) {
                    value = 30;
                }
                if (cdtValue == -1) {
                    condition = 3;
                } else {
                    condition = cdtValue;
                }
            } else if (deviceType == DeviceType.HUMIDITY_SENSOR) {// 湿度
                // Humidity uses status type 2, unlike temperature, with 90 and condition 3 as its
                // fallbacks.
                statusType = 2;
                if (value == -1) {
                    value = 90;
                }
                if (cdtValue == -1) {
                    condition = 3;
                } else {
                    condition = cdtValue;
                }
            } else if (deviceType == DeviceType.ALLONE || deviceType == DeviceType.RF_HUB) {// 一键执行按钮
                // One-key devices become a wireless-switch condition (linkage type 3) on key 1
                // with status type 0 and value 0, and the key action is 1 only for condition type
                // 32, the double press. The empty authorized id survives only for ALLONE, because
                // the shared setter below skips ALLONE but not RF_HUB.
                linkageCondition1.setKeyNo(1);
                linkageCondition1.setUid(device.getUid());
                if (conditionType == 32) {
                    linkageCondition1.setKeyAction(1);
                } else {
                    linkageCondition1.setKeyAction(0);
                }
                statusType = 0;
                linkageCondition1.setLinkageType(3);
                linkageCondition1.setAuthorizedId("");// 一键按钮无需加密
                value = 0;
            } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {// 亮度
                // Luminance falls back to value 3 and condition 4.
                statusType = 1;
                if (value == -1) {
                    value = 3;
                }
                if (cdtValue == -1) {
                    condition = 4;
                } else {
                    condition = cdtValue;
                }
            } else if (deviceType == DeviceType.XINFENG_PANEL) { // 新风
                // Status type and fallback value come from the condition type: 34 gives status 4
                // and value 1000, and 33 gives status 3 and value 115. Any other type keeps status
                // 1 and the value as passed. The condition falls back to 4.
                if (conditionType == 34) {
                    statusType = 4;
                    if (value == -1) {
                        value = 1000;
                    }
                } else if (conditionType == 33) {
                    statusType = 3;
                    if (value == -1) {
                        value = 115;
                    }
                }
                if (cdtValue == -1) {
                    condition = 4;
                } else {
                    condition = cdtValue;
                }
            } else if (deviceType == DeviceType.BLE_LOCK && conditionType == 36) { // 蓝牙门锁
                // For a BLE lock with type 36, MathUtil packs the status type from fixed arguments
                // instead of using the default 1.
                statusType = MathUtil.getIntByBinaryString(1, 5, 3, 5, 2, 3);
            }
            // Runs after every device branch. Device types not matched above get condition 0,
            // status type 1 and the value as it stands, which may still be -1.
            linkageCondition1.setCondition(condition);
            linkageCondition1.setDeviceId(device.getDeviceId());
            linkageCondition1.setStatusType(statusType);
            linkageCondition1.setValue(value);
            linkageCondition1.setUid(device.getUid());
            if (deviceType != DeviceType.ALLONE) {
                linkageCondition1.setAuthorizedId(authorizedId);
            }
        } else if (device == null && conditionType == 35) {
            linkageCondition1.setLinkageType(4);
            linkageCondition1.setCondition(0);
            linkageCondition1.setDeviceId("");
            linkageCondition1.setUid("");
            linkageCondition1.setAuthorizedId(authorizedId);

            // The time values must be week, hour and minute. For example, (255, 7, 30) gives 7 ×
            // 3600 + 30 × 60 = 27000 seconds, packed with week 255. A null array or any other
            // length falls back to the current hour and minute with week 0.
            if (time != null && time.length == TIMING_PARAM_SIZE) {
                int week = time[TIMING_PARAM_WEK_INDEX];
                int hour = time[TIMING_PARAM_HOUR_INDEX];
                int minute = time[TIMING_PARAM_MINUTE_INDEX];
                int timeSecond = hour * 3600 + minute * 60;
                linkageCondition1.setValue(getTimingConditionValue(week, timeSecond));
            } else {
                int timeSecond = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 3600 + Calendar.getInstance().get(Calendar.MINUTE) * 60;
                linkageCondition1.setValue(getTimingConditionValue(0, timeSecond));
            }
            // Timing conditions carry status type 0, and the uid is cleared again after the value
            // is set.
            linkageCondition1.setStatusType(0);
            linkageCondition1.setUid("");
        } else {
            // Reached for a null device with any condition type other than 35.
            MyLogger.commLog().e("getDefaultLinkageCondition1()-device is null.");
        }
        return linkageCondition1;
    }

    /**
     * 获取触发联动的值
     */
    public static int getValueByConditionType(int conditonType) {
        // Maps a condition type to its default trigger value. Types not listed, such as 6, 9, 28,
        // 32 and 35, return -1, which getDefaultLinkageCondition treats as "no value given".
        // Paired types agree with the value rules in getConditionType: a door magnet with value 0
        // maps to 4 there, and 4 gives 0 here.
        int value = -1;
        switch (conditonType) {
            case 1:
                value = 0;
                break;
            case 3:
            case 5:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
            case 21:
            case 24:
            case 27:
            case 29:
            case 30:
                value = 1;
                break;
            case 4:
            case 11:
            case 13:
            case 15:
            case 17:
            case 22:
            case 23:
            case 25:
            case 26:
            case 31:
                value = 0;
                break;
            case 7:// 湿度
                value = 90;
                break;
            case 8:// 温度
                value = 30;
                break;
            case 19:// 亮度
            case 20:
                value = 3;
                break;
            case 33:// PM2.5
                value = 115;
                break;
            case 34:// CO2
                value = 1000;
                break;
            case 36:// 蓝牙数字门锁
                value = 1;
                break;
        }

        return value;
    }

    /**
     * 获取单个联动条件的设备类型。一体设备需要额外调用getSensorModuleDeviceTypes()
     */
    public static List<Integer> getDeviceTypes(int conditionType) {
        // Lists the standalone device types that can raise a condition type; module parts come
        // from getSensorModuleDeviceTypes instead. Types not listed, such as 21 to 27, 35 or 6,
        // give an empty list. Condition 1 covers both lock types, while 36 covers only the BLE
        // lock.
        List<Integer> types = new ArrayList<Integer>();
        switch (conditionType) {
            case 1:// 数字门锁
                types.add(21);// 数字门锁
                types.add(107);// 蓝牙数字门锁
                break;
            case 3:
            case 4:
                types.add(46);
                types.add(47);
                types.add(48);
                types.add(49);
                break;
            case 5: // 有人
                types.add(26);
                break;
            case 7:// 湿度
                types.add(23);
                break;
            case 8:// 温度
                types.add(22);
                break;
            case 9:
            case 32:
                // 一键执行
                types.add(30);
                break;
            case 10:
            case 11:
                types.add(55);
                break;
            case 12:
            case 13:
                types.add(27);
                break;
            case 14:
            case 15:
                types.add(25);
                break;
            case 16:
            case 17:
                types.add(54);
                break;
            case 18:
                types.add(56);
                break;
            case 19:
                // 亮度
                types.add(18);
                break;
            case 20:
                types.add(18);
                break;
            case 28:
                types.add(67);
                break;
            case 29://甲醛探测器
                types.add(65);
                break;
            case 30:
            case 31:
                types.add(66);
                break;
            case 33:
            case 34:
                types.add(108);
                break;
            case 36:// 蓝牙数字门锁
                types.add(107);
                break;
        }
        return types;
    }

    /**
     * 获取一体设备的子设备类型数据
     */
    public static List<Integer> getSensorModuleDeviceTypes(int conditionType) {
        // Lists the module sub types that can raise a condition type. Lock, one-key, temperature,
        // humidity, luminance, CO and formalin types give an empty list, so
        // getDeviceByConditionType returns only standalone devices for them. Conditions 18 and 23
        // both map to 56 here, while only 18 has a standalone type.
        List<Integer> types = new ArrayList<Integer>();
        switch (conditionType) {
            case 3:
            case 4:
                types.add(46);
                types.add(47);
                types.add(48);
                types.add(49);
                break;
            case 5: // 有人
                types.add(26);
                break;
            case 12:
            case 13:
                types.add(27);
                break;
            case 14:
            case 15:
                types.add(25);
                break;
            case 16:
            case 17:
                types.add(54);
                break;
            case 18:
            case 23:
                types.add(56);
                break;
            case 21:
            case 22:
                types.add(95);
                break;
            case 24:
            case 25:
                types.add(96);
                break;
            case 26:
            case 27:
                types.add(-1);
                break;
        }
        return types;
    }

    /**
     * 获取可绑定的设备
     */
    public static List<Device> getSupportDevices(int mBindActionType, String mCurrentRoomId, List<Device> mSelectedDevices) {
        // Returns the devices of a room that a scene may bind. It loads the room's devices of
        // scene-bindable types in the current family, drops duplicate ids and devices already
        // selected (with the exceptions below), then passes the result through parseDeviceByType.
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<Device> mSupportedDevices = deviceDao.getDevicesByRoom(FamilyManager.getCurrentFamilyId(), mCurrentRoomId, DeviceUtil.getSceneBindDeviceTypes(),
                DeviceUtil.getOrderBySQL(), true);

        List<Device> temp = new ArrayList<Device>();

        // When either list is empty, nothing is deduplicated or excluded here, and the DAO result
        // goes to parseDeviceByType unchanged.
        if (CollectionUtils.isEmpty(mSupportedDevices) || CollectionUtils.isEmpty(mSelectedDevices)) {

        } else {
            // Holds the selected device ids, each once, so that devices already in the scene can
            // be excluded.
            List<String> mSelectedDeviceIds = new ArrayList<>();
            for (Device e : mSelectedDevices) {
                if (!mSelectedDeviceIds.contains(e.getDeviceId()))
                    mSelectedDeviceIds.add(e.getDeviceId());
            }
            // The DAO list is copied because mSupportedDevices is replaced by a new list before
            // the loop.
            for (Device device : mSupportedDevices) {
                temp.add(device);
            }
            List<String> tempIds = mSelectedDeviceIds;
            mSupportedDevices = new ArrayList<Device>();
            // 这里对重复的也需要过滤掉
            Set<String> showIds = new HashSet<String>();
            for (Device device : temp) {
                String deviceId = device.getDeviceId();
                // An id that has already been accepted is skipped, so each id appears at most once
                // in this block's result.
                if (showIds.contains(deviceId)) {
                    continue;
                }
                // Bind action type 3 keeps every device, selected or not, while still removing
                // duplicates.
                if (mBindActionType == 3) {
                    mSupportedDevices.add(device);
                    showIds.add(deviceId);
                } else {
                    // For other bind actions an unselected device is kept. A selected device is
                    // kept only if it is of a kind that may be added more than once, and a VRV air
                    // conditioner is never kept again. Rejected ids are not recorded, so a later
                    // copy of the same id faces the same test.
                    if (!tempIds.contains(deviceId)) {
                        mSupportedDevices.add(device);
                        showIds.add(deviceId);
                    } else if (BindTool.isSecurity(device) || DeviceUtil.isIrOrWifiAC(device) ||
                            ProductManager.isAlloneOrRfHubSunDevice(device) || device.getDeviceType() == DeviceType.S20 ||
                            device.getDeviceType() == DeviceType.COCO || ProductManager.isWifiCurtain(device.getModel())) {// 这些设备可以重复添加，但VRV空调除外
                        if (!ProductManager.isVrvAc(device)) {
                            mSupportedDevices.add(device);
                            showIds.add(deviceId);
                        }
                    }
                }
            }
        }
        // 过滤子设备
        mSupportedDevices = parseDeviceByType(mBindActionType, mSupportedDevices);

        return mSupportedDevices;
    }

    /**
     * Returns a filtered copy, and null or empty input gives an empty list. The loop iterates the
     * original list while removing from the copy, so the list being looped over never changes.
     * remove uses equals and drops the first equal element.
     */
    private static List<Device> parseDeviceByType(int mBindActionType, List<Device> deviceList) {
        List<Device> mainDeviceList = new ArrayList<Device>();
        if (deviceList != null && deviceList.size() > 0) {
            mainDeviceList.addAll(deviceList);
            int size = deviceList.size();
            Device device;
            // 配电箱总闸设备ID
            List<String> generalGateDeviceIds = DistributionBoxDao.getInstance().getGeneralGateDeviceIds();
            for (int i = 0; i < size; i++) {
                device = deviceList.get(i);
                // Distribution box V2 devices are kept only for bind action type 2.
                if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2 && mBindActionType != 2) {
                    mainDeviceList.remove(device);
                } else if (DeviceUtil.isDistributionBox(device)) {
                    // A sub distribution box is removed when it is not among the enabled ids for
                    // its extension address, when network lock is set, or when it is a general
                    // gate. Other distribution boxes are removed when their endpoint is 1.
                    if (DistributionBoxUtil.isUnableSunDistributionBox(device)) {
                        mainDeviceList.remove(device);
                    } else if (DistributionBoxUtil.isSunDistributionBox(device)) {
                        String extAddr = device.getExtAddr();
                        // Fetches the children on the same uid and extension address so that
                        // DistributionBoxDao can say which ids are enabled; the log text describes
                        // devices left out here as having zero voltage.
                        List<Device> childDevices = DeviceDao.getInstance().getDevicesByExtAddr(device.getUid(), extAddr, true);
                        DistributionBoxDao dao = DistributionBoxDao.getInstance();
                        List<String> deviceIds = dao.getEableDeviceId(childDevices);
                        if (!deviceIds.contains(device.getDeviceId())) {
                            mainDeviceList.remove(device);
                            MyLogger.hlog().i("电压为0的设备：" + device);
                            continue;
                        }
                        if (DistributionBoxUtil.isNetLock(device)) {
                            mainDeviceList.remove(device);
                            MyLogger.hlog().i("设置了禁止手机端关闭电源:" + device);
                            continue;
                        }
                        if (CollectionUtils.isNotEmpty(generalGateDeviceIds) && generalGateDeviceIds.contains(device.getDeviceId())) {
                            mainDeviceList.remove(device);
                            continue;
                        }
                    } else if (device.getEndpoint() == 1) {
                        mainDeviceList.remove(device);
                        continue;
                    }
                } else if (ProductManager.isAlloneSunDevice(device)) {
                    // A sub device that is not of the learning kind counts as learned, and a
                    // learning one is kept only when KKIrDao reports it as learned.
                    boolean isLearned = true;
                    if (ProductManager.isAlloneLearnDevice(device)) {
                        isLearned = KKIrDao.getInstance().sunDeviceIsLearned(device.getDeviceId());
                    }
                    if (!isLearned) {
                        mainDeviceList.remove(device);
                        continue;
                    }
                } else if (device.getDeviceType() == DeviceType.CLOTHE_SHORSE && !ProductManager.isRFSonExcludeRemote(device)) {
                    mainDeviceList.remove(device);
                }
            }
        }
        return mainDeviceList;
    }

    /**
     * 获取设备支持的触发联动的设备
     */
    @Deprecated
    private static List<Device> getSupportConditionDevices() {
        // Lists the current family's standalone devices of every condition-capable device type,
        // ordered by DeviceUtil's clause. It then adds the multi-sensor modules whose sub type is
        // condition-capable.
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        // This getConditionTypes is the private no-argument overload, which returns device types
        // rather than condition types.
        List<Device> deviceList = deviceDao.getDevicesByDeviceTypes(familyId, getTypeSQL(getConditionTypes()), DeviceUtil.getOrderBySQL());

        // 一体设备(==93)
        List<Device> sensorModuleDevices = deviceDao.getDevicesByDeviceType(familyId, 93);
        // 获取一体设备的子设备类型
        List<Integer> sensorModulDdeviceTypes = getConditionSubTypes();
        if (!CollectionUtils.isEmpty(sensorModuleDevices)) {
            for (Device device : sensorModuleDevices) {
                int subType = device.getSubDeviceType();
                if (sensorModulDdeviceTypes.contains(subType)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * 获取所有独立匹配联动的设备类型
     */
    private static List<Integer> getConditionTypes() {
        // Holds device types, not condition types, and covers every standalone type in
        // getDeviceTypes except 108.
        List<Integer> types = new ArrayList<Integer>();
        types.add(21);// 数字门锁
        types.add(107);// 蓝牙数字门锁
        types.add(46);// 门磁
        types.add(47);// 门磁
        types.add(48);// 门磁
        types.add(49);// 门磁
        types.add(26);// 人体红外探测
        types.add(30);// 一键执行
        types.add(67);
        types.add(65);//甲醛探测器
        types.add(66);//CO探测器
        types.add(18);// 亮度
        types.add(22);// 温度
        types.add(23);// 湿度
        types.add(55);// CO
        types.add(27);// 烟雾
        types.add(25);// 气体探测
        types.add(54);// 水浸
        types.add(56);// sos求助
        return types;
    }

    /**
     * 获取一体设备包含的子设备类型
     */
    private static List<Integer> getConditionSubTypes() {
        // Holds the union of the sub types that getSensorModuleDeviceTypes can return.
        List<Integer> types = new ArrayList<Integer>();
        types.add(46);// 门磁
        types.add(47);// 门磁
        types.add(48);// 门磁
        types.add(49);// 门磁
        types.add(26);// 人体红外探测
        types.add(95);// pir + 亮度
        types.add(27);// 烟雾
        types.add(25);// 气体探测
        types.add(54);// 水浸
        types.add(56);// sos求助
        types.add(96);
        types.add(-1);
        return types;
    }

    /**
     * Joins the ids with commas and no spaces: for example, [21, 107, 46] gives "21,107,46". A
     * null or empty list gives "".
     */
    private static String getTypeSQL(List<Integer> types) {
        String sql = "";
        if (CollectionUtils.isEmpty(types)) {
            return sql;
        }
        StringBuffer sb = new StringBuffer();
        int len = types.size();
        for (int i = 0; i < len; i++) {
            // The last id is appended without a trailing comma.
            if (i == len - 1) {// 最后一个
                sb.append(types.get(i));
            } else {
                sb.append(types.get(i) + ",");
            }
        }
        return sb.toString();
    }
}
