/*
 * Static helpers for the smart security screen. isMustShowRedPoint loads a family's hub devices
 * through the DAOs, drops some cameras with removeCommonCamera and adds visible sensor-module
 * devices. It then decides whether a red dot is needed, first from the stored scene's alarm flag
 * and then from each device's status, using getDeviceType to pick out emergency buttons. The other
 * methods map type codes to display names or parent codes, map a broadcast value to a voice
 * string, check a device against a local sort list, and sort devices or messages in place, largest
 * value first. No state is kept between calls.
 */
package com.zenlavex.homemate.security;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 智能安防相关
 */

public class SecurityUtils {

    /**
     * 判断是否需要显示红点 依据：安防情景的报警状态、以及设备状态来取最终状态
     * 返回countDownMax是依据：延时剩余时间最长的紧急按钮
     *
     * @param familyId 当前家庭
     * @return 包含"isMustShow"和"countDownMax"的map
     */
    public static HashMap<String, Object> isMustShowRedPoint(String familyId) {
        // Stays false unless the alarm check or the status loop sets it, and both keys are always
        // put in the returned map.
        boolean isMustShow = false;// 是否需要显示红点
        // Only the emergency-button branch sets this, so it stays 0 when no button is still inside
        // its delay window.
        long countDownMax = 0; // 剩余延时时间的最大值
        // 1.判断是否需要显示红点
        // 1.1、得到当前设备列表
        List<String> uidList = FamilyManager.getFamilyHubUids(familyId);
        // The uid list becomes SQL text once and is reused by both type queries below.
        String uids = DeviceUtil.getStringSql(uidList);
        // deviceList only decides whether the stored alarm flag counts, while allSecurityDevices
        // drives the per-device status scan.
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByUidsAndTypes(uids, DeviceUtil.getTypeSQL(10), null);
        // 可布防的安防设备列表
        List<Device> allSecurityDevices = DeviceDao.getInstance().getDevicesByUidsAndTypes(uids, DeviceUtil.getTypeSQL(12), null);
        // Cameras are pruned only from deviceList, so allSecurityDevices keeps any cameras it
        // returned.
        removeCommonCamera(deviceList);
        // The filtered module list is appended to both lists, so a family whose only such devices
        // are visible modules still passes both emptiness checks.
        List<Device> sensorModuleList = DeviceDao.getInstance().getDevicesByFamilyIdWidthType(familyId, 93);
        // 如果家庭里存在“感应模组”设备，则需筛选出需要显示的设备
        DeviceTool.filterDevice(sensorModuleList, true);
        deviceList.addAll(sensorModuleList);
        allSecurityDevices.addAll(sensorModuleList);
        // 1.2、得到本地存的安防情景状态
        Security security = SecurityDao.getInstance().selSecurityByArmType(familyId, 0);
        // 1.3、有安防设备且发生了报警，直接显示红点
        if (!CollectionUtils.isEmpty(deviceList)
                && security != null && security.getIsOccurred() == 1) {
            // An alarm skips the status scan entirely, so countDownMax is reported as 0 in this
            // case.
            isMustShow = true;
        }

        // 2.根据设备状态判断是否需要显示红点
        if (!isMustShow && !CollectionUtils.isEmpty(allSecurityDevices)) {
            // 紧急按钮需在3分钟延时内，其他设备在线且value1为1即显示红点
            List<DeviceStatus> statusList = DeviceStatusDao.getInstance().selDevicesStatuses(allSecurityDevices);
            // A null status list leaves isMustShow false and countDownMax 0.
            if (statusList != null) {
                for (DeviceStatus status : statusList) {
                    // A status whose deviceId matches no device gets type 0 and falls to the
                    // general branch below.
                    int deviceType = getDeviceType(allSecurityDevices, status.getDeviceId());
                    // 紧急按钮：用状态更新时间加3分钟和当前时间比较，计算剩余延时时间
                    if (deviceType == DeviceType.SOS_SENSOR) {
                        //当前时间
                        long syncTime = System.currentTimeMillis();
                        // 3分钟，
                        int minute = 3 * 60 * 1000;
                        // Example: a button updated at 10:00:00 and checked at 10:01:30 gives diff
                        // = 180000 - 90000 = 90000 ms, so the dot shows; checked at 10:02:59.5,
                        // diff is 500 ms and the button is ignored.
                        if (status.getOnline() == 1 && status.getValue1() == 1) {
                            // 状态更新时间
                            long armdisarmtimestamp = status.getUpdateTime();
                            // 剩余延时时间
                            long diff = armdisarmtimestamp + minute - syncTime;
                            if (diff > 1000) {
                                isMustShow = true;
                                // 记录最长的剩余延时时间
                                if (diff > countDownMax) {
                                    countDownMax = diff;
                                }
                                // The loop ends at the first button still in its window, so
                                // countDownMax holds that button's remaining time in status-list
                                // order.
                                break;
                            }
                        }
                    } else {
                        // Any other device, including one with unknown type 0, triggers the dot
                        // when online with value1 of 1, and leaves countDownMax at 0.
                        if (status.getOnline() == 1 && status.getValue1() == 1) {
                            // 需要显示红点，不需再往下判断了。
                            isMustShow = true;
                            break;
                        }
                    }
                }
            }
        }

        // Callers read the results by these key names, and the values are boxed as Boolean and
        // Long.
        HashMap<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("isMustShow", isMustShow);
        infoMap.put("countDownMax", countDownMax);
        return infoMap;
    }

    /**
     * 从安防设备集合中移除非大拿的摄像头
     *
     * @param devicesList 安防设备在家庭中的的集合，会被直接修改
     */
    private static void removeCommonCamera(List<Device> devicesList) {

        // A null or empty list is left as it is.
        if (devicesList != null && devicesList.size() > 0) {
            // 采用iterator进行迭代删除，这样会改变devicesList
            CameraInfoDao cameraInfoDao = new CameraInfoDao();
            Iterator<Device> iterator = devicesList.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                // Only camera-type entries are looked up, so null entries and other types stay in
                // the list.
                if (device != null && device.getDeviceType() == DeviceType.CAMERA) {
                    CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
                    //true表示该设备不是大拿摄像头，CameraInfo为空时
                    //也以非大拿摄像头处理而将其移除。
                    if (!(cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType()))) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    // 给定deviceId返回安防设备的deviceType，找不到时返回0
    private static int getDeviceType(List<Device> allSecurityDevices, String deviceId) {
        // Linear scan in which the first device with an equal id wins if ids repeat.
        if (allSecurityDevices != null && !StringUtil.isEmpty(deviceId)) {
            for (Device allSecurityDevice : allSecurityDevices) {
                String thisdeviceid = allSecurityDevice.getDeviceId();
                if (thisdeviceid.equals(deviceId)) {
                    return allSecurityDevice.getDeviceType();
                }
            }
        }
        // Returned for a null list, an empty id or no match, which the caller treats as a device
        // that is not an emergency button.
        return 0;
    }

    /**
     * 根据deviceType获取设备名称
     *
     * @param deviceType
     * @return
     */
    public static String getSecurityDeviceTypeName(Context mAppContext, int deviceType) {
        // Any type not listed below returns this empty string.
        String typeName = "";
        if (deviceType == DeviceType.INFRARED_SENSOR) {
            //人体感应器
            typeName = mAppContext.getResources().getString(R.string.device_add_human_body_sensor);
        } else if (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW ||
                deviceType == DeviceType.MAGNETIC_DRAWER || deviceType == DeviceType.MAGNETIC_OTHER) {
            //门磁
            typeName = mAppContext.getResources().getString(R.string.device_add_magnetometer);
        } else if (deviceType == DeviceType.SMOKE_SENSOR) {
            //烟雾传感器
            typeName = mAppContext.getResources().getString(R.string.device_add_smoke_sensor);
        } else if (deviceType == DeviceType.FLAMMABLE_GAS) {
            //可燃气体传感器
            typeName = mAppContext.getResources().getString(R.string.device_add_flammable_gas_sensor);
        } else if (deviceType == DeviceType.CO_SENSOR) {
            //一氧化碳传感器
            typeName = mAppContext.getResources().getString(R.string.device_add_co_sensor);
        } else if (deviceType == DeviceType.WATER_SENSOR) {
            //水浸探测器
            typeName = mAppContext.getResources().getString(R.string.device_add_flooding_detector);
        } else if (deviceType == DeviceType.SOS_SENSOR) {
            //紧急按钮
            typeName = mAppContext.getResources().getString(R.string.device_add_emergency_button);
        } else if (deviceType == DeviceType.LOCK) {
            //智能门锁
            typeName = mAppContext.getResources().getString(R.string.device_type_LOCK_21);
        } else if (deviceType == DeviceType.CAMERA) {
            // Every camera type gets the same generic camera string, whatever its model.
            typeName = mAppContext.getResources().getString(R.string.device_add_camera);
        }
        return typeName;
    }

    /**
     * 根据subDeviceType获取设备父设备类型
     *
     * @param subDeviceType
     * @return
     */
    public static int getDeviceTypeBySubType(int subDeviceType) {
        // Subtypes not listed, including CO_SENSOR and LOCK, which do have names above, return 0.
        int deviceType = 0;
        switch (subDeviceType) {
            case DeviceType.INFRARED_SENSOR:
            // Code 95 shares the infrared sensor's parent code.
            case 95:
                //人体感应器
                deviceType = 26;
                break;
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            // All four magnetic variants collapse to one parent code.
            case DeviceType.MAGNETIC_OTHER:
                //门磁
                deviceType = 46;
                break;
            case DeviceType.SMOKE_SENSOR:
                //烟雾传感器
                deviceType = 27;
                break;
            case DeviceType.FLAMMABLE_GAS:
                //燃气传感器
                deviceType = 25;
                break;
            case DeviceType.WATER_SENSOR:
                //水浸探测器
                deviceType = 54;
                break;
            case DeviceType.SOS_SENSOR:
                //紧急按钮
                deviceType = 56;
                break;
            default:
                break;
        }
        return deviceType;
    }

    /**
     * 根据安防的播报类型来判断
     *
     * @param context
     * @param isPush
     * @return
     */
    public static String getArmVoice(Context context, int isPush) {
        String content = "";
        // Values 0 to 2 share the first voice string, and any value outside 0 to 8 returns the
        // empty string.
        switch (isPush) {
            case 0:
            case 1:
            case 2:
                content = context.getResources().getString(R.string.arm_voice1);
                break;
            case 3:
                content = context.getResources().getString(R.string.arm_voice2);
                break;
            case 4:
                content = context.getResources().getString(R.string.arm_voice3);
                break;
            case 5:
                content = context.getResources().getString(R.string.arm_voice4);
                break;
            case 6:
                content = context.getResources().getString(R.string.arm_voice5);
                break;

            case 7:
                content = context.getResources().getString(R.string.arm_voice6);
                break;

            case 8:
                content = context.getResources().getString(R.string.arm_voice7);
                break;
        }
        return content;
    }


    /**
     * 判断设备是否在本地安防排序列表中
     *
     * @param mLocalSecuritySortList
     * @param device
     * @return
     */
    public static boolean isSortFirst(List<LocalSecuritySort> mLocalSecuritySortList, Device device) {
        // A null list or device returns false; otherwise the result is true on the first entry
        // whose deviceId equals the device's.
        if (mLocalSecuritySortList != null && device != null) {
            for (LocalSecuritySort localSecuritySort : mLocalSecuritySortList) {
                if (localSecuritySort.getDeviceId().equals(device.getDeviceId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * 根据创建时间倒叙返回设备列表
     *
     * @param sensorList
     */
    public static void sortDeviceList(List<Device> sensorList) {
        if (sensorList != null) {
            // Sorts in place with the newest first, for example create times 5, 9, 7 become 9, 7,
            // 5; Collections.sort is stable, so equal times keep their order.
            Collections.sort(sensorList, new Comparator<Device>() {
                @Override
                public int compare(Device lhs, Device rhs) {
                    // Explicit comparisons avoid the overflow that subtracting two longs and
                    // casting to int could cause.
                    return lhs.getCreateTime() > rhs.getCreateTime() ? -1
                            : (lhs.getCreateTime() < rhs.getCreateTime()) ? 1 : 0;

                }
            });
        }
    }

    /**
     * 根据sequence倒叙返回
     *
     * @param messageList
     */
    public static void sortMessageList(List<MessageSecurity> messageList) {
        if (messageList != null) {
            // Sorts in place with the highest sequence first, so sequences 3, 8, 5 become 8, 5, 3;
            // equal sequences keep their order.
            Collections.sort(messageList, new Comparator<MessageSecurity>() {
                @Override
                public int compare(MessageSecurity lhs, MessageSecurity rhs) {
                    return lhs.getSequence() > rhs.getSequence() ? -1
                            : (lhs.getSequence() < rhs.getSequence()) ? 1 : 0;

                }
            });
        }
    }
}
