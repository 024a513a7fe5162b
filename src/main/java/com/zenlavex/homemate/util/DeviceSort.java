/*
 * Orders Device lists for display by putting each device into a bucket by type (for some devices
 * also by model, appDeviceId or hub membership) and joining the buckets in a fixed order. The
 * five-argument sortDevices does most of the work. The three overloads above it call it with
 * different flags. It re-sorts devices that have no room through one recursive call. Through
 * classificationDevices it can hand locks and security sensors back to the caller as separate
 * groups, and addDevices can put a blank Device after each non-empty group. sortHomeDevices either
 * groups devices by type after a create-time sort, or orders them by sequence once any device has
 * one; sortOtherDevices and sortSecurityDevices bucket narrower sets of types, and the class keeps
 * no state between calls.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备排序工具类。
 */
public class DeviceSort {

    /**
     * 设备排序。不需要插入分隔设备
     *
     * @param deviceList
     * @return
     */
    public static List<Device> sortDevices(List<Device> deviceList) {
        // Shorthand for a flat ordering with no classification groups and no blank separators,
        // where each allone hub is listed after its sub-devices; devices without a room still come
        // first as their own type-sorted block.
        return sortDevices(deviceList, null, false, false, false);
    }

    /**
     * 设备排序。
     *
     * @param deviceList
     * @param isCommonDevice true:只添加allone设备的子设备 false:同时添加allone设备本身
     * @return
     */
    public static List<Device> sortDevices(List<Device> deviceList, boolean isCommonDevice) {
        // Same as the one-argument form, but with isCommonDevice true each allone hub itself is
        // left out and only its sub-devices read from DeviceDao remain.
        return sortDevices(deviceList, null, false, false, isCommonDevice);
    }


    /**
     * 设备排序（仅用于可控设备的排序）
     * @param deviceList
     * @param classificationDevices
     * @return
     */
    public static List<Device> sortControlDevices(List<Device> deviceList, List<List<Device>> classificationDevices) {
        // Control-page variant: the caller's list is cleared and refilled with lock and sensor
        // groups, those devices are left out of the returned list, and a blank Device follows
        // every non-empty group. Example: two lamps and one outlet, all with rooms, give [lamp,
        // lamp, blank, outlet, blank].
        return sortDevices(deviceList, classificationDevices, true, false, false);
    }

    /**
     * 设备排序
     * 规则：未关联房间的设备排在最前面（并单独再排序一次）；其后依次为：linphone；背景音乐；灯、调光灯、色温灯、RGB灯；
     * 插座（及wifi设备）；CLH设备；红外设备（空调、电视、机顶盒、自定义红外、红外转发器）；面板类设备；新风；地暖；
     * 门锁；窗帘；继电器；传感器；摄像头；allone及其子设备；遥控器；场景面板；其他设备。
     *
     * @param deviceList            设备列表
     * @param classificationDevices 可以为null,默认不分类。如果不为null,传感器和门锁类设备按类型分组放入其中，
     *                              不再加入返回的列表
     * @param emptySplitDevice      是否需要分割设备
     * @param isInner               内部用
     * @return
     */
    public static List<Device> sortDevices(List<Device> deviceList, List<List<Device>> classificationDevices, boolean emptySplitDevice, boolean isInner, boolean isCommonDevice) {
        // The result list is built fresh on every call, so returning it early on empty input hands
        // the caller an empty list it can modify.
        List<Device> devices = new ArrayList<Device>();
        // On null or empty input the caller's classificationDevices is cleared too, so no groups
        // left over from an earlier call survive.
        if (deviceList == null || deviceList.isEmpty()) {
            if (classificationDevices != null) {
                classificationDevices.clear();
            }
            return devices;
        }
        // One list per display group; devices keep their input order inside each list, and the
        // lists are joined in a fixed sequence further down.
        List<Device> linphoneDevices = new ArrayList<Device>();
        List<Device> bgMusicDevices = new ArrayList<Device>();
        List<Device> lightDevices = new ArrayList<Device>();
        List<Device> dimmerLightDevices = new ArrayList<Device>();
        List<Device> colorLightDevices = new ArrayList<Device>();
        List<Device> rgbLightDevices = new ArrayList<Device>();
        List<Device> socketDevices = new ArrayList<Device>();
        List<Device> irDevices = new ArrayList<Device>();
        List<Device> repeaterDevices = new ArrayList<Device>();
        List<Device> acDevices = new ArrayList<Device>();
        List<Device> tvDevices = new ArrayList<Device>();
        List<Device> stbDevices = new ArrayList<Device>();
        List<Device> selfDefineDevices = new ArrayList<Device>();
        List<Device> bleLockDevices = new ArrayList<>();
        List<Device> lockDevices = new ArrayList<Device>();
        List<Device> curtainDevices = new ArrayList<Device>();
        List<Device> relayDevices = new ArrayList<Device>();
        List<Device> coDetectorDevices = new ArrayList<Device>();
        List<Device> formalinDetectorDevices = new ArrayList<>();
        List<Device> humanSensorDevices = new ArrayList<>();
        List<Device> magneticSensorDevices = new ArrayList<>();
        List<Device> temperatureSensorDevices = new ArrayList<>();
        List<Device> humiditySensorDevices = new ArrayList<>();
        List<Device> smokeSensorDevices = new ArrayList<>();
        List<Device> coSensorDevices = new ArrayList<>();
        List<Device> combustibleSensorDevices = new ArrayList<>();
        List<Device> waterSensorDevices = new ArrayList<>();
        List<Device> sosSensorDevices = new ArrayList<>();
        List<Device> p2pCameraDevices = new ArrayList<Device>();

        List<Device> remoteDevices = new ArrayList<Device>();
        List<Device> scenePanelDevices = new ArrayList<Device>();
        List<Device> otherDevices = new ArrayList<Device>();

        List<Device> wifiDevices = new ArrayList<Device>();
        List<Device> s20Devices = new ArrayList<Device>();
        List<Device> yidongDevices = new ArrayList<Device>();
        List<Device> clhDevices = new ArrayList<>();
        List<Device> alloneDevices = new ArrayList<>();

        // Collects devices that fail the routing test below; after the loop it is replaced by its
        // own type-sorted result.
        List<Device> noRoomeDevices = new ArrayList<>();
        List<Device> panelDevices = new ArrayList<>();
        List<Device> xinfengDevices = new ArrayList<Device>();
        List<Device> yilinFloorHeatDevices = new ArrayList<>();

        ProductManager pm = ProductManager.getInstance();
        DeviceDao deviceDao = DeviceDao.getInstance();
        for (Device device : deviceList) {
            int deviceType = device.getDeviceType();
            int appDeviceId = device.getAppDeviceId();
            String model = device.getModel();
            // Routing rule: a device is bucketed by type when ProductManager reports it as a Wi-Fi
            // device, when its type is a lock or security sensor (see isClassificationDeviceType),
            // when its room id is non-empty, or when this is the inner recursive call; otherwise
            // it waits in noRoomeDevices.
            if (ProductManager.getInstance().isWifiDevice(device) || isClassificationDeviceType(deviceType) || !TextUtils.isEmpty(device.getRoomId()) || isInner) {
                // Devices for which ProductManager.isRFSonDevice is true are added to no list
                // here, so they are absent from the returned result; allone sub-devices re-enter
                // only through DeviceDao further down.
                if (!ProductManager.isRFSonDevice(device)) {
                    // The order of this if-chain matters: these tests run before the type switch,
                    // so a device matched here by deviceType or by its appDeviceId value never
                    // reaches a later test.
                    if (deviceType == DeviceType.VIDEO_INTERCOM || appDeviceId == 13) {
                        linphoneDevices.add(device);
                    } else if (deviceType == DeviceType.IR_REPEATER || appDeviceId == 10) {
                        repeaterDevices.add(device);
                    } else if (deviceType == DeviceType.AC && device.getAppDeviceId() != 0xfffd) {
                        acDevices.add(device);
                    } else if (DeviceUtil.isCurtain(deviceType)) {
                        curtainDevices.add(device);
                    } else if (deviceType == DeviceType.REMOTE || appDeviceId == 6) {
                        remoteDevices.add(device);
                    } else if (deviceType == DeviceType.SCENE_KEYPAD || appDeviceId == 4) {
                        scenePanelDevices.add(device);
                    } else if (pm.isS20(deviceType)) {
                        // Devices of an S20 device type are split by model: a model ProductManager
                        // accepts as S20 goes to s20Devices, any other to yidongDevices; after the
                        // loop both are merged into wifiDevices.
                        if (pm.isS20(model)) {
                            s20Devices.add(device);
                        } else {
                            yidongDevices.add(device);
                        }
                    } else if (pm.isCLH(deviceType)) {
                        clhDevices.add(device);
                    } else if (deviceType == DeviceType.AC_PANEL || (deviceType == DeviceType.AC && device.getAppDeviceId() == 0xfffd)) {

                        panelDevices.add(device);
                    } else {

                        // Devices that no earlier test matched are bucketed here. Several cases
                        // can feed one list; for example, all four magnetic types go to
                        // magneticSensorDevices. Any unlisted type goes to otherDevices, which is
                        // appended last.
                        switch (deviceType) {
                            case DeviceType.DIMMER:
                                dimmerLightDevices.add(device);
                                break;
                            case DeviceType.LAMP:
                            case DeviceType.SINGLE_FIRE_SWITCH:
                                lightDevices.add(device);
                                break;
                            case DeviceType.OUTLET:
                                socketDevices.add(device);
                                break;
                            case DeviceType.TV:
                                tvDevices.add(device);
                                break;
                            case DeviceType.CONTACT_RELAY:
                            case DeviceType.SWITCH_RELAY:
                            case DeviceType.REPEATER:
                                relayDevices.add(device);
                                break;
                            case DeviceType.CAMERA:
                                p2pCameraDevices.add(device);
                                break;
                            case DeviceType.RGB:
                                rgbLightDevices.add(device);
                                break;
                            case DeviceType.LOCK:
                                lockDevices.add(device);
                                break;
                            case DeviceType.TEMPERATURE_SENSOR:
                                temperatureSensorDevices.add(device);
                                break;
                            case DeviceType.HUMIDITY_SENSOR:
                                humiditySensorDevices.add(device);
                                break;
                            case DeviceType.FLAMMABLE_GAS:
                                combustibleSensorDevices.add(device);
                                break;
                            case DeviceType.INFRARED_SENSOR:
                                humanSensorDevices.add(device);
                                break;
                            case DeviceType.SMOKE_SENSOR:
                                smokeSensorDevices.add(device);
                                break;
                            case DeviceType.ALLONE:
                                alloneDevices.add(device);
                                break;
                            case DeviceType.STB:
                                stbDevices.add(device);
                                break;
                            case DeviceType.SELF_DEFINE_IR:
                                selfDefineDevices.add(device);
                                break;
                            case DeviceType.COLOR_TEMPERATURE_LAMP:
                                colorLightDevices.add(device);
                                break;
                            case DeviceType.COCO:
                                wifiDevices.add(device);
                                break;
                            case DeviceType.MAGNETIC:
                            case DeviceType.MAGNETIC_WINDOW:
                            case DeviceType.MAGNETIC_DRAWER:
                            case DeviceType.MAGNETIC_OTHER:
                                magneticSensorDevices.add(device);
                                break;
                            case DeviceType.WATER_SENSOR:
                                waterSensorDevices.add(device);
                                break;
                            case DeviceType.CO_SENSOR:
                                coSensorDevices.add(device);
                                break;
                            case DeviceType.SOS_SENSOR:
                                sosSensorDevices.add(device);
                                break;
                            case DeviceType.BACK_MUSIC:
                                bgMusicDevices.add(device);
                                break;
                            case DeviceType.FORMALIN_DETECTOR:
                                formalinDetectorDevices.add(device);
                                break;
                            case DeviceType.CO_DETECTOR:
                                coDetectorDevices.add(device);
                                break;
                            case DeviceType.BLE_LOCK:
                                bleLockDevices.add(device);
                                break;
                            case DeviceType.XINFENG_PANEL:
                                xinfengDevices.add(device);
                                break;
                            case DeviceType.YILIN_FLOOR_HEAT:
                                yilinFloorHeatDevices.add(device);
                                break;
                            default:
                                otherDevices.add(device);
                                break;
                        }
                    }
                }
            } else {
                noRoomeDevices.add(device);
            }
        }
        // size starts at the full input count, including no-room devices and RF sub-devices, and
        // drops by the size of each group handed to the caller; it is read only in the Wi-Fi
        // placement test below.
        int size = deviceList.size();
        if (classificationDevices != null) {//分类，预分类。
            // The caller's list is cleared first, so reusing the same container does not pile up
            // groups. Groups are appended in this fixed order and only when non-empty, and each
            // entry is the bucket list object itself.
            classificationDevices.clear();
            // Formalin and CO detectors are grouped here even though isClassificationDeviceType
            // leaves them out, so only those that pass the routing test, for example by having a
            // room, reach these buckets.
            if (!formalinDetectorDevices.isEmpty()) {//甲醛传感器
                classificationDevices.add(formalinDetectorDevices);
                size -= formalinDetectorDevices.size();
            }
            if (!coDetectorDevices.isEmpty()) {// 一氧化碳传感器
                classificationDevices.add(coDetectorDevices);
                size -= coDetectorDevices.size();
            }
            if (!temperatureSensorDevices.isEmpty()) {//温度传感器
                classificationDevices.add(temperatureSensorDevices);
                size -= temperatureSensorDevices.size();
            }
            if (!humiditySensorDevices.isEmpty()) {//湿度传感器
                classificationDevices.add(humiditySensorDevices);
                size -= humiditySensorDevices.size();
            }
            if (!bleLockDevices.isEmpty()) {
                classificationDevices.add(bleLockDevices);
                size -= bleLockDevices.size();
            }
            if (!lockDevices.isEmpty()) {//门锁
                classificationDevices.add(lockDevices);
                size -= lockDevices.size();
            }
            if (!magneticSensorDevices.isEmpty()) {//门磁传感器
                classificationDevices.add(magneticSensorDevices);
                size -= magneticSensorDevices.size();
            }
            if (!humanSensorDevices.isEmpty()) {//人体红外传感器
                classificationDevices.add(humanSensorDevices);
                size -= humanSensorDevices.size();
            }
            if (!smokeSensorDevices.isEmpty()) {//烟雾传感器
                classificationDevices.add(smokeSensorDevices);
                size -= smokeSensorDevices.size();
            }
            if (!coSensorDevices.isEmpty()) {//一氧化碳传感器
                classificationDevices.add(coSensorDevices);
                size -= coSensorDevices.size();
            }
            if (!combustibleSensorDevices.isEmpty()) {//可燃性气体传感器
                classificationDevices.add(combustibleSensorDevices);
                size -= combustibleSensorDevices.size();
            }
            if (!waterSensorDevices.isEmpty()) { //水浸传感器
                classificationDevices.add(waterSensorDevices);
                size -= waterSensorDevices.size();
            }
            if (!sosSensorDevices.isEmpty()) { //SOS
                classificationDevices.add(sosSensorDevices);
                size -= sosSensorDevices.size();
            }
        }
        // outlets holds the sockets and, unless the branch below places them first, the Wi-Fi
        // devices that follow them in one group.
        List<Device> outlets = new ArrayList<Device>();
        outlets.addAll(socketDevices);
        //s20和移动电源并入wifi设备
        wifiDevices.addAll(s20Devices);
        wifiDevices.addAll(yidongDevices);
        // Wi-Fi placement: when grouping is on and fewer than three devices stay outside the
        // groups, Wi-Fi devices go to the very start of the result, ahead of the no-room block and
        // with no separator after them; otherwise they join the socket group. Example: four
        // devices, two of them temperature sensors, give size 4 - 2 = 2, so the Wi-Fi devices lead
        // the list.
        if (classificationDevices != null && size < 3) {
            // A blank Device is placed first only when no group was produced at all; for example,
            // two devices with no locks or sensors give [blank, Wi-Fi devices…].
            if (classificationDevices.isEmpty()) {
                //添加一个空设备
                Device emptyDevice = new Device();
                devices.add(emptyDevice);
            }
            devices.addAll(wifiDevices);
        } else {
            outlets.addAll(wifiDevices);
        }
        //红外类设备合并
        irDevices.addAll(acDevices);
        irDevices.addAll(tvDevices);
        irDevices.addAll(stbDevices);
        irDevices.addAll(selfDefineDevices);
        irDevices.addAll(repeaterDevices);
        // The no-room devices are re-sorted by type once. With isInner true, every one of them
        // passes the routing test, which also stops further recursion. The call gets no
        // classification list and no separators, so locks and sensors without a room stay in this
        // block, and the block is appended below as a single group.
        if (!noRoomeDevices.isEmpty() && !isInner) {
            //如果有空房间从新排序
            noRoomeDevices = sortDevices(noRoomeDevices, null, false, true, isCommonDevice);
        }
        //****************按照具体要的顺序来排
        //没有房间的排在前面
        //先追加没有设置房间的设备
        addDevices(devices, noRoomeDevices, emptySplitDevice);
        //linphone
        addDevices(devices, linphoneDevices, emptySplitDevice);
        //背景音乐排在所有灯的前面
        addDevices(devices, bgMusicDevices, emptySplitDevice);
        // 灯
        addDevices(devices, lightDevices, emptySplitDevice);

        addDevices(devices, dimmerLightDevices, emptySplitDevice);
        //色温灯
        addDevices(devices, colorLightDevices, emptySplitDevice);
        //RGB 灯
        addDevices(devices, rgbLightDevices, emptySplitDevice);
        //插座
        addDevices(devices, outlets, emptySplitDevice);
        // CLH devices come after sockets and Wi-Fi devices and before the infrared group.
        addDevices(devices, clhDevices, emptySplitDevice);
        //红外设备
        addDevices(devices, irDevices, emptySplitDevice);
        //空调面板
        addDevices(devices, panelDevices, emptySplitDevice);
        //新风
        addDevices(devices, xinfengDevices, emptySplitDevice);
        //伊林地暖盒子
        addDevices(devices, yilinFloorHeatDevices, emptySplitDevice);
        //分类设备里不排序
        if (classificationDevices == null) {
            // Locks appear in the flat list only when no classification list was given; otherwise
            // they were already handed to the caller as groups. BLE locks come before other locks.
            addDevices(devices, bleLockDevices, emptySplitDevice);

            addDevices(devices, lockDevices, emptySplitDevice);
        }
        //窗帘
        addDevices(devices, curtainDevices, emptySplitDevice);
        //继电器类设备
        addDevices(devices, relayDevices, emptySplitDevice);


        if (classificationDevices == null) {//分类设备里不排序

            // Each sensor bucket is passed on its own, so with separators on, every non-empty
            // sensor type gets its own blank Device.
            addDevices(devices, formalinDetectorDevices, emptySplitDevice);

            addDevices(devices, coDetectorDevices, emptySplitDevice);

            //传感器
            addDevices(devices, magneticSensorDevices, emptySplitDevice);
            addDevices(devices, humanSensorDevices, emptySplitDevice);
            addDevices(devices, temperatureSensorDevices, emptySplitDevice);
            addDevices(devices, humiditySensorDevices, emptySplitDevice);
            addDevices(devices, smokeSensorDevices, emptySplitDevice);
            addDevices(devices, coSensorDevices, emptySplitDevice);
            addDevices(devices, combustibleSensorDevices, emptySplitDevice);
            addDevices(devices, waterSensorDevices, emptySplitDevice);
            addDevices(devices, sosSensorDevices, emptySplitDevice);
        }
        //摄像头
        addDevices(devices, p2pCameraDevices, emptySplitDevice);

        //allone设备及其子设备
        for (Device d : alloneDevices) {
            List<Device> devicesList = new ArrayList<Device>();
            devicesList.addAll(deviceDao.getAlloneSunDevice(d));
            if (!isCommonDevice) {
                devicesList.add(d);
            }
            addDevices(devices, devicesList, emptySplitDevice);
        }

        //遥控器
        addDevices(devices, remoteDevices, emptySplitDevice);
        //场景面板
        addDevices(devices, scenePanelDevices, emptySplitDevice);
        //未知设备
        addDevices(devices, otherDevices, emptySplitDevice);
        // The order ends with remotes, scene panels and then every device no earlier test matched.
        return devices;
    }

    private static void addDevices(List<Device> devices, List<Device> addDevices, boolean emptySplitDevice) {
        // An empty group adds nothing, not even a separator, so consecutive calls here never
        // produce two blank Devices in a row.
        if (!addDevices.isEmpty()) {
            devices.addAll(addDevices);

            // The separator is a newly constructed Device appended after the group's last element;
            // such entries mark group boundaries in the returned list.
            if (emptySplitDevice) {
                //添加一个空设备
                Device emptyDevice = new Device();
                devices.add(emptyDevice);
            }
        }
    }

    /**
     * 设备排序
     * 1）如果都没有排序过：按照创建时间排序后，再按设备类型分组排列
     * 2）如果有排序过：未排序的设备（按照创建时间）排在前面，已排序的设备按照排序的先后排在后面
     *
     * @param deviceList
     * @return
     */
    public static List<Device> sortHomeDevices(List<Device> deviceList) {
        // A sequence of 0 marks a device as never manually ordered; any other value counts as
        // ordered. deviceList must not be null, because it is iterated directly.
        List<Device> noSequenceDevices = new ArrayList<Device>();
        List<Device> hasSequenceDevices = new ArrayList<Device>();
        //查出没有排序的设备
        for (Device device : deviceList) {
            if (device.getSequence() == 0) {
                noSequenceDevices.add(device);
            } else {
                hasSequenceDevices.add(device);
            }
        }
        List<Device> devices = new ArrayList<Device>();
        // Type grouping applies only when no device has a sequence; a single ordered device
        // switches the whole list to the sequence-based branch below.
        if (hasSequenceDevices.isEmpty()) {
            List<Device> temperatureDevices = new ArrayList<>();
            List<Device> humidityDevices = new ArrayList<>();
            List<Device> formalinDetectorDevices = new ArrayList<>();
            List<Device> coDetectorDevices = new ArrayList<Device>();
            List<Device> lightSensorDevices = new ArrayList<Device>();
            List<Device> xiaoouCameraDevices = new ArrayList<Device>();
            List<Device> ysCameraDevices = new ArrayList<Device>();
            List<Device> cameraDevices = new ArrayList<Device>();
            List<Device> lampDevices = new ArrayList<Device>();
            List<Device> dimmerDevices = new ArrayList<Device>();
            List<Device> colorTemperatureDevices = new ArrayList<Device>();
            List<Device> RGBDevices = new ArrayList<Device>();
            List<Device> cocoDevices = new ArrayList<Device>();
            List<Device> s20cDevices = new ArrayList<Device>();
            List<Device> outletDevices = new ArrayList<Device>();

            //allone与RF主机设备
            List<Device> allOneAndRFCurtainDevices = new ArrayList<Device>();
            List<Device> allOneAndRFclothesDevices = new ArrayList<Device>();
            List<Device> allOneAndRFLampDevices = new ArrayList<Device>();
            List<Device> allOneAndRFACDevices = new ArrayList<Device>();
            List<Device> allOneAndRFSpeakerBoxDevices = new ArrayList<Device>();
            List<Device> allOneAndRFFanDevices = new ArrayList<Device>();
            List<Device> allOneAndRFSTBDevices = new ArrayList<Device>();
            List<Device> allOneAndRFTVDevices = new ArrayList<Device>();
            List<Device> allOneAndRFTVBoxDevices = new ArrayList<Device>();
            List<Device> allOneAndRFProjectDevices = new ArrayList<Device>();
            List<Device> allOneAndRfDevices = new ArrayList<Device>();

            //allone红外设备
            List<Device> RFAcDevices = new ArrayList<Device>();
            List<Device> RFSpeakerBoxDevices = new ArrayList<Device>();
            List<Device> RFFanDevices = new ArrayList<Device>();
            List<Device> RFSTBDevices = new ArrayList<Device>();
            List<Device> RFTVDevices = new ArrayList<Device>();
            List<Device> RFTVBoxDevices = new ArrayList<Device>();
            List<Device> RFProjectDevices = new ArrayList<Device>();
            List<Device> RFSelfDefineIrDevices = new ArrayList<Device>();
            List<Device> RFAllOneDevices = new ArrayList<Device>();

            //变频空调
            List<Device> vrvDevices = new ArrayList<Device>();
            // 红外设备
            List<Device> irACDevices = new ArrayList<Device>();
            List<Device> irTVDevices = new ArrayList<Device>();
            List<Device> irSTBDevices = new ArrayList<Device>();
            List<Device> irSelfDefineDevices = new ArrayList<Device>();
            List<Device> irRepeaterDevices = new ArrayList<Device>();
            //窗帘
            List<Device> curtain2HalvesDevices = new ArrayList<Device>();
            List<Device> curtainRollerDevices = new ArrayList<Device>();
            List<Device> curtainWindowShadesDevices = new ArrayList<Device>();
            List<Device> curtainPushWindowDevices = new ArrayList<Device>();
            List<Device> curtainScreenDevices = new ArrayList<Device>();
            List<Device> curtainRollerGateDevices = new ArrayList<Device>();
            //净水器排在窗帘后
            List<Device> waterDevices = new ArrayList<Device>();
            List<Device> backMusicDevices = new ArrayList<>();
            List<Device> panelDevices = new ArrayList<>();
            List<Device> clothesDevices = new ArrayList<Device>();
            List<Device> xcxDevices = new ArrayList<Device>();
            List<Device> relayDevices = new ArrayList<Device>();
            List<Device> xinfengDevices = new ArrayList<Device>();
            List<Device> yilinFloorHeatDevices = new ArrayList<>();
            List<Device> bleLockDevices = new ArrayList<>();
            List<Device> otherDevices = new ArrayList<Device>();
            // The list is sorted with DeviceCreateTimeSort before bucketing; Collections.sort is
            // stable and buckets fill in iteration order, so every bucket keeps that order.
            Collections.sort(noSequenceDevices, new DeviceCreateTimeSort());
            for (Device device : noSequenceDevices) {
                int deviceType = device.getDeviceType();
                // The first matching test wins, so sensors, cameras, lights, COCO, S20 and outlets
                // are bucketed by type even when they belong to an allone or RF hub; only the
                // remaining hub devices reach the hub branch.
                if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                    temperatureDevices.add(device); //温度传感器
                } else if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                    humidityDevices.add(device); //湿度传感器
                } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
                    formalinDetectorDevices.add(device); //甲醛传感器
                } else if (deviceType == DeviceType.CO_DETECTOR) {
                    coDetectorDevices.add(device);
                } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {
                    lightSensorDevices.add(device); //光线传感器
                    // 摄像机
                } else if (deviceType == DeviceType.CAMERA) {
                    // Cameras are split three ways: models ProductManager recognises as XiaoOu,
                    // then those isCamera530 accepts, then all others. The output lists XiaoOu
                    // first, then the other kind, then the 530 kind.
                    if (ProductManager.isXiaoOuCamera(device.getModel())) {
                        xiaoouCameraDevices.add(device);//小欧摄像头
                    } else if (ProductManager.getInstance().isCamera530(device)) {
                        cameraDevices.add(device);
                    } else {
                        ysCameraDevices.add(device);
                    }
                } else if (deviceType == DeviceType.LAMP || deviceType == DeviceType.SINGLE_FIRE_SWITCH) {
                    lampDevices.add(device);
                } else if (deviceType == DeviceType.DIMMER) {
                    dimmerDevices.add(device);
                } else if (deviceType == DeviceType.COLOR_TEMPERATURE_LAMP) {
                    colorTemperatureDevices.add(device);
                } else if (deviceType == DeviceType.RGB) {
                    RGBDevices.add(device);
                } else if (deviceType == DeviceType.COCO) {
                    cocoDevices.add(device);
                } else if (deviceType == DeviceType.S20) {
                    s20cDevices.add(device);
                } else if (deviceType == DeviceType.OUTLET) {
                    outletDevices.add(device);
                    //allone与RF主机设备
                } else if (ProductManager.isAllonOrRfHubDevice(device)) {
                    if (DeviceUtil.isCurtain(deviceType)) {// 窗帘
                        allOneAndRFCurtainDevices.add(device);
                    } else if (deviceType == DeviceType.CLOTHE_SHORSE) {
                        allOneAndRFclothesDevices.add(device);
                    } else if (deviceType == DeviceType.RF_SWITCH_STATUS || deviceType == DeviceType.RF_SWITCH_NO_STATUS) {
                        allOneAndRFLampDevices.add(device);
                    } else if (deviceType == DeviceType.AC) {
                        if (ProductManager.isAllonDevice(device)) { //allone空调
                            RFAcDevices.add(device);
                        } else {
                            allOneAndRFACDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.FAN) { //风扇
                        if (ProductManager.isAllonDevice(device)) {
                            RFFanDevices.add(device);
                        } else {
                            allOneAndRFFanDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.SPEAKER_BOX) {
                        if (ProductManager.isAllonDevice(device)) {
                            RFSpeakerBoxDevices.add(device);
                        } else {
                            allOneAndRFSpeakerBoxDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.STB) {
                        if (ProductManager.isAllonDevice(device)) {
                            RFSTBDevices.add(device);
                        } else {
                            allOneAndRFSTBDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.TV) {
                        if (ProductManager.isAllonDevice(device)) {
                            RFTVDevices.add(device);
                        } else {
                            allOneAndRFTVDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.TV_BOX) {
                        if (ProductManager.isAllonDevice(device)) {
                            RFTVBoxDevices.add(device);
                        } else {
                            allOneAndRFTVBoxDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.PROJECTOR) {
                        if (ProductManager.isAllonDevice(device)) {
                            RFProjectDevices.add(device);
                        } else {
                            allOneAndRFProjectDevices.add(device);
                        }
                    } else if (deviceType == DeviceType.SELF_DEFINE_IR) {
                        RFSelfDefineIrDevices.add(device);
                    } else if (deviceType == DeviceType.ALLONE) {
                        RFAllOneDevices.add(device);
                    } else if (deviceType == DeviceType.RF_HUB) {
                        allOneAndRfDevices.add(device);
                    } else {
                        curtain2HalvesDevices.add(device);
                    }
                } else if (ProductManager.isVrvAc(device)) {
                    vrvDevices.add(device);
                } else if (deviceType == DeviceType.AC) { // 红外空调
                    irACDevices.add(device);
                } else if (deviceType == DeviceType.TV) { // 红外电视
                    irTVDevices.add(device);
                } else if (deviceType == DeviceType.STB) { // 红外机顶盒
                    irSTBDevices.add(device);
                } else if (deviceType == DeviceType.SELF_DEFINE_IR) { // 自定义红外
                    irSelfDefineDevices.add(device);
                } else if (deviceType == DeviceType.IR_REPEATER) {
                    irRepeaterDevices.add(device);// 红外转发器
                    // 窗帘
                } else if (deviceType == DeviceType.CURTAIN || deviceType == DeviceType.CURTAIN_PERCENT) {
                    curtain2HalvesDevices.add(device);
                } else if (deviceType == DeviceType.ROLLER_SHUTTERS || deviceType == DeviceType.ROLLER_SHADES_PERCENT) {
                    curtainRollerDevices.add(device);
                } else if (deviceType == DeviceType.WINDOW_SHADES) {
                    curtainWindowShadesDevices.add(device);
                } else if (deviceType == DeviceType.PUSH_WINDOW) {
                    curtainPushWindowDevices.add(device); // "电动推窗器"
                } else if (deviceType == DeviceType.PRECENT_PUSH_WINDOW) {
                    curtainPushWindowDevices.add(device);//新的电动推窗器
                } else if (deviceType == DeviceType.SCREEN || deviceType == DeviceType.PRECENT_SCREEN) {
                    curtainScreenDevices.add(device); // "屏幕"
                } else if (deviceType == DeviceType.ROLLING_GATE) {
                    curtainRollerGateDevices.add(device);
                    //净水器
                } else if (deviceType == DeviceType.WATER_PURIFICATION) {
                    waterDevices.add(device);
                } else if (deviceType == DeviceType.BACK_MUSIC) {
                    backMusicDevices.add(device);
                } else if (deviceType == DeviceType.AC_PANEL) {//空调面板
                    panelDevices.add(device);
                } else if (deviceType == DeviceType.CLOTHE_SHORSE) { //晾衣架
                    clothesDevices.add(device);
                } else if (DeviceUtil.isDistributionBox(device)) {//配电箱
                    xcxDevices.add(device);
                } else if (deviceType == DeviceType.CONTACT_RELAY || deviceType == DeviceType.SWITCH_RELAY) {
                    relayDevices.add(device);
                } else if (deviceType == DeviceType.XINFENG_PANEL) {//新风
                    xinfengDevices.add(device);
                } else if (deviceType == DeviceType.YILIN_FLOOR_HEAT) {//伊林地暖盒子
                    yilinFloorHeatDevices.add(device);
                } else if (deviceType == DeviceType.BLE_LOCK) {
                    bleLockDevices.add(device);
                } else {
                    // A non-BLE LOCK matches none of the tests above, so in this method it is
                    // placed with the unmatched devices at the end.
                    otherDevices.add(device);
                }
            }
            // Output order: environment sensors, cameras, BLE locks, lighting, COCO, S20 and
            // outlets, the hub groups, VRV and infrared devices, window coverings, then the
            // remaining appliance groups, with unmatched devices last.
            devices.addAll(temperatureDevices);
            devices.addAll(humidityDevices);
            devices.addAll(formalinDetectorDevices);
            devices.addAll(coDetectorDevices);  //一氧化碳传感器
            devices.addAll(lightSensorDevices);
            devices.addAll(xiaoouCameraDevices);
            devices.addAll(ysCameraDevices);
            devices.addAll(cameraDevices);
            devices.addAll(bleLockDevices);
            devices.addAll(lampDevices);
            devices.addAll(dimmerDevices);
            devices.addAll(colorTemperatureDevices);
            devices.addAll(RGBDevices);
            devices.addAll(cocoDevices);
            devices.addAll(s20cDevices);
            devices.addAll(outletDevices);

            //allone与RF主机设备
            devices.addAll(allOneAndRFCurtainDevices);
            devices.addAll(allOneAndRFclothesDevices);
            devices.addAll(allOneAndRFLampDevices);
            devices.addAll(allOneAndRFACDevices);
            devices.addAll(allOneAndRFFanDevices);
            devices.addAll(allOneAndRFSpeakerBoxDevices);
            devices.addAll(allOneAndRFSTBDevices);
            devices.addAll(allOneAndRFTVDevices);
            devices.addAll(allOneAndRFTVBoxDevices);
            devices.addAll(allOneAndRFProjectDevices);
            devices.addAll(allOneAndRfDevices);

            //allone红外设备
            devices.addAll(RFAcDevices);
            devices.addAll(RFFanDevices);
            devices.addAll(RFSpeakerBoxDevices);
            devices.addAll(RFSTBDevices);
            devices.addAll(RFTVDevices);
            devices.addAll(RFTVBoxDevices);
            devices.addAll(RFProjectDevices);
            devices.addAll(RFSelfDefineIrDevices);
            devices.addAll(RFAllOneDevices);

            devices.addAll(vrvDevices);
            devices.addAll(irACDevices);
            devices.addAll(irTVDevices);
            devices.addAll(irSTBDevices);
            devices.addAll(irSelfDefineDevices);
            devices.addAll(irRepeaterDevices);
            // 窗帘设备
            devices.addAll(curtain2HalvesDevices);
            devices.addAll(curtainRollerDevices);
            devices.addAll(curtainWindowShadesDevices);
            devices.addAll(curtainPushWindowDevices);
            devices.addAll(curtainScreenDevices);
            devices.addAll(curtainRollerGateDevices);
            devices.addAll(waterDevices);
            devices.addAll(backMusicDevices);
            devices.addAll(panelDevices);
            devices.addAll(xinfengDevices);
            devices.addAll(yilinFloorHeatDevices);
            devices.addAll(clothesDevices);
            devices.addAll(xcxDevices);
            devices.addAll(relayDevices);
            devices.addAll(otherDevices);
        } else {//有过排序的话，按排序来排列
            // Once any device has a sequence, unsequenced devices (in DeviceCreateTimeSort order)
            // come first and sequenced ones follow in DeviceSequenceSort order; device type plays
            // no part here.
            Collections.sort(noSequenceDevices, new DeviceCreateTimeSort());
            Collections.sort(hasSequenceDevices, new DeviceSequenceSort());

            devices.addAll(noSequenceDevices);
            devices.addAll(hasSequenceDevices);
        }

        return devices;
    }

    /**
     * 其他页面设备排序
     *
     * @param deviceList
     * @return
     */
    public static List<Device> sortOtherDevices(List<Device> deviceList) {
        // Only keypads, remotes, VRV air conditioners and sensor modules get named groups; every
        // other type goes to unknowDevices.
        List<Device> scenes = new ArrayList<Device>();
        List<Device> remotes = new ArrayList<Device>();
        List<Device> stickers = new ArrayList<Device>();
        List<Device> allServenDevices = new ArrayList<Device>();
        List<Device> VRVDevices = new ArrayList<>();
        List<Device> sensorCard = new ArrayList<>();
        List<Device> mode3 = new ArrayList<>();
        List<Device> notUsedSensors = new ArrayList<>();
        List<Device> unknowDevices = new ArrayList<>();
        for (Device device : deviceList) {
            int deviceType = device.getDeviceType();
            // Three keypad types share one scene group. A REMOTE whose model is non-empty and
            // accepted by ProductManager.isStickers counts as a sticker; any other REMOTE counts
            // as a remote.
            if (deviceType == DeviceType.SCENE_KEYPAD || deviceType == DeviceType.FIVE_KEY_SCENE_KEYPAD || deviceType == DeviceType.SEVEN_KEY_SCENE_KEYPAD) {
                //场景类设备
                scenes.add(device);
            } else if (deviceType == DeviceType.REMOTE) {
                //遥控器和场景贴
                if (!StringUtil.isEmpty(device.getModel()) && ProductManager.isStickers(device.getModel())) {
                    //场景贴
                    stickers.add(device);
                } else {
                    //遥控器
                    remotes.add(device);
                }
            } else if (deviceType == DeviceType.AC_VRV) {
                VRVDevices.add(device);
            } else if (deviceType == DeviceType.SENSOR_MODULE) {//复合设备
                // Sensor modules are split by subDeviceType 96, -1 and -2; a module with any other
                // sub-type is added to no list and does not appear in the result.
                int subDeviceType = device.getSubDeviceType();
                if (subDeviceType == 96) {//插卡取电输出设备
                    sensorCard.add(device);
                } else if (subDeviceType == -1) {//其他传感器设备
                    mode3.add(device);
                } else if (subDeviceType == -2) {//不关联传感器设备
                    notUsedSensors.add(device);
                }
            } else {
                unknowDevices.add(device);
            }
        }
        List<Device> devices = new ArrayList<Device>();
        //排列顺序：1.场景面板、遥控器、场景贴;2.变频空调;
        //3.传感器(插卡取电输出设备,其他传感器,不关联传感器);4.未知设备; 每组后面加一个分隔设备
        allServenDevices.addAll(scenes);
        allServenDevices.addAll(remotes);
        allServenDevices.addAll(stickers);
        // Every non-empty group is followed by one blank Device as a divider. For example, two
        // scene keypads and one VRV unit give [keypad, keypad, blank, vrv, blank]; empty input
        // gives an empty list.
        if (allServenDevices.size() > 0) {
            devices.addAll(allServenDevices);
            devices.add(new Device());//分隔设备
        }
        if (VRVDevices.size() > 0) {//变频空调
            devices.addAll(VRVDevices);
            devices.add(new Device());
        }
        // sensorCard is reused as the whole sensor group: 96 modules first, then -1, then -2.
        sensorCard.addAll(mode3);
        sensorCard.addAll(notUsedSensors);
        if (sensorCard.size() > 0) {//传感器设备
            devices.addAll(sensorCard);
            devices.add(new Device());
        }
        if (unknowDevices.size() > 0) {//未知设备
            devices.addAll(unknowDevices);
            devices.add(new Device());
        }
        return devices;
    }

    /**
     * @param deviceList 安防设备排序
     * @return List<Device>
     * @attention 排列顺序：1.智能门锁;2.人体传感器;3.门磁;4.烟雾传感器;5.可燃气体传感器;
     * 6.一氧化碳传感器;7.水浸传感器;8.SOS;
     */

    public static List<Device> sortSecurityDevices(List<Device> deviceList) {
        // Only lock and security-sensor types are collected; devices of any other type are left
        // out of the result rather than appended at the end.
        List<Device> lock = new ArrayList<Device>();
        List<Device> bleLock = new ArrayList<>();
        List<Device> humanSensor = new ArrayList<Device>();
        List<Device> doorMagnetism = new ArrayList<Device>();
        List<Device> windowMagnetism = new ArrayList<Device>();
        List<Device> drawrMagnetism = new ArrayList<Device>();
        List<Device> othersensor = new ArrayList<Device>();
        List<Device> smokeSensor = new ArrayList<Device>();
        List<Device> gasSensor = new ArrayList<Device>();
        List<Device> coSensor = new ArrayList<Device>();
        List<Device> waterSensor = new ArrayList<Device>();
        List<Device> sosSensor = new ArrayList<Device>();
        for (Device device : deviceList) {
            int deviceType = device.getDeviceType();
            if (deviceType == DeviceType.LOCK) {
                lock.add(device);
            } else if (deviceType == DeviceType.BLE_LOCK) {
                bleLock.add(device);
            } else if (deviceType == DeviceType.INFRARED_SENSOR) {
                humanSensor.add(device);
            } else if (deviceType == DeviceType.MAGNETIC) {
                doorMagnetism.add(device);
            } else if (deviceType == DeviceType.MAGNETIC_WINDOW) {
                windowMagnetism.add(device);
            } else if (deviceType == DeviceType.MAGNETIC_DRAWER) {
                drawrMagnetism.add(device);
            } else if (deviceType == DeviceType.MAGNETIC_OTHER) {
                othersensor.add(device);
            } else if (deviceType == DeviceType.SMOKE_SENSOR) {
                smokeSensor.add(device);
            } else if (deviceType == DeviceType.FLAMMABLE_GAS) {
                gasSensor.add(device);
            } else if (deviceType == DeviceType.CO_SENSOR) {
                coSensor.add(device);
            } else if (deviceType == DeviceType.WATER_SENSOR) {
                waterSensor.add(device);
            } else if (deviceType == DeviceType.SOS_SENSOR) {
                sosSensor.add(device);
            }
        }
        List<Device> devices = new ArrayList<Device>();
        // BLE locks come before other locks, and magnetic sensors stay in separate door, window,
        // drawer and other sub-groups in that order; input order holds within each type.
        devices.addAll(bleLock);
        devices.addAll(lock);
        devices.addAll(humanSensor);
        devices.addAll(doorMagnetism);
        devices.addAll(windowMagnetism);
        devices.addAll(drawrMagnetism);
        devices.addAll(othersensor);
        devices.addAll(smokeSensor);
        devices.addAll(gasSensor);
        devices.addAll(coSensor);
        devices.addAll(waterSensor);
        devices.addAll(sosSensor);
        return devices;
    }

    private static boolean isClassificationDeviceType(int deviceType) {
        // Returns true for locks and the listed security sensors. sortDevices uses this so that
        // these types are bucketed by type even without a room and can be handed to the caller as
        // groups. BLE locks, formalin detectors and CO detectors are not in this set, so without a
        // room they stay in the no-room block.
        boolean isClassification = false;
        switch (deviceType) {
            case DeviceType.LOCK://门锁
            case DeviceType.TEMPERATURE_SENSOR://温度传感器
            case DeviceType.HUMIDITY_SENSOR://湿度传感器
            case DeviceType.FLAMMABLE_GAS://可燃性气体传感器
            case DeviceType.INFRARED_SENSOR://人体红外传感器
            case DeviceType.SMOKE_SENSOR://烟雾传感器
            case DeviceType.MAGNETIC://门磁1
            case DeviceType.MAGNETIC_WINDOW://门磁2
            case DeviceType.MAGNETIC_DRAWER://门磁3
            case DeviceType.MAGNETIC_OTHER://门磁4
            case DeviceType.WATER_SENSOR://水浸传感器
            case DeviceType.CO_SENSOR://一氧化碳传感器
            case DeviceType.SOS_SENSOR://SOS
                isClassification = true;
                break;
        }
        return isClassification;
    }
}
