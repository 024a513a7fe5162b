/*
 * Helpers for building scene and linkage editing screens from local data. They look up the device
 * types bound to a scene, sorted by stored weight, or the outputs of a linkage; collect the sensor
 * types present under a gateway or used by a security linkage; classify command strings; and check
 * gateway software versions through SceneLinkageOperateTool. Each method queries the DAOs directly
 * and keeps no state between calls.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: LibIntelligentSceneTool
 * @Description: 智能场景工具类
 */
public class LibIntelligentSceneTool {

    private static final String LOCK = "LibIntelligentSceneTool";

    /**
     * 是否是新的条件，新的条件里conditionId是空
     *
     * @param linkageConditions 条件
     * @return boolean 是否是新添加的条件，true,是，false,不是（是系列的条件）
     */
    public static boolean isNewCondition(List<LinkageCondition> linkageConditions) {
        // A null or empty list counts as not new.
        boolean isNew = false;
        if (linkageConditions != null && !linkageConditions.isEmpty()) {
            //只看第一个条件
            LinkageCondition condition = linkageConditions.get(0);
            isNew = StringUtil.isEmpty(condition.getLinkageConditionId());
        }
        return isNew;
    }

    public static boolean isSystemScene(int onOffFlag) {
        // Same test as LibSceneTool.isSystemScene: onOffFlag 0 or 1.
        return (onOffFlag == 0) || (onOffFlag == 1);
    }

    /**
     * 复制智能场景列表
     */
    public static List<Scene> filterScenes(List<Scene> scenes) {
        // Returns a new list holding the same Scene objects in the same order, so adding or
        // removing entries does not touch the input; null or empty input gives an empty list.
        List<Scene> tempScenes = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            List<Scene> otherScenes = new ArrayList<>();
            for (Scene scene : scenes) {
                scene.getOnOffFlag();
                otherScenes.add(scene);
            }
            tempScenes = new ArrayList<>();
            tempScenes.addAll(otherScenes);
        }
        return tempScenes;
    }


    /**
     * 通过场景获取设备类型
     *
     * @return List<Integer>
     */

    public static List<Integer> getDeviceTypeList(Scene mScene) {
        List<Integer> deviceTypelist = null;
        HashMap<Integer, Integer> hashMap;
        // A null scene or sceneNo "-1" gets the fixed default types 1, 6, 5 in that order instead
        // of a database lookup.
        if (mScene != null && !"-1".equals(mScene.getSceneNo())) {
            SceneBindDao mSceneBindDao = new SceneBindDao();
            // Scenes with onOffFlag 0 or 1 are looked up per family by familyId, all others per
            // scene by sceneNo.
            if (mScene.getOnOffFlag() == 0 || mScene.getOnOffFlag() == 1) {
                hashMap = mSceneBindDao.selDeviceTypeAndWeightByFamilySceneNo(mScene.getFamilyId());
            } else {
                hashMap = mSceneBindDao.selDeviceTypeAndWeightBySceneNo(mScene.getSceneNo());
            }
            // hashMap maps device type to weight; for example {6=3, 1=1, 5=2} sorts to [1, 5, 6].
            ByValueComparator bvc = new ByValueComparator(hashMap);
            //未排序的设备类型列表
            ArrayList<Integer> arrayListDeviceType = new ArrayList<Integer>(hashMap.keySet());
            //按照权重值从小到大排序
            Collections.sort(arrayListDeviceType, bvc);
            deviceTypelist = arrayListDeviceType;
        } else {
            deviceTypelist = new ArrayList<Integer>();
            deviceTypelist.add(1);
            deviceTypelist.add(6);
            deviceTypelist.add(5);
        }
        return deviceTypelist;
    }

    /**
     * 通过智能获取设备类型
     *
     * @return List<LinkageResult>
     */

    public static List<LinkageResult> getDeviceTypeList(Linkage mLinkage) {
        List<LinkageResult> deviceTypelist = null;
        // A null linkage or linkageId "-1" gets a single placeholder LinkageResult instead of a
        // lookup; otherwise the list comes straight from LinkageOutputDao.
        if (mLinkage != null && !"-1".equals(mLinkage.getLinkageId())) {
            LinkageOutputDao mLinkageOutputDao = new LinkageOutputDao();
            deviceTypelist = mLinkageOutputDao.selLinkageResultByLinkageId(mLinkage.getLinkageId());
        } else {
            deviceTypelist = new ArrayList<LinkageResult>();
            LinkageResult mLinkageResult = new LinkageResult("", 0, 1, "", -1);
            deviceTypelist.add(mLinkageResult);
        }
        return deviceTypelist;
    }

    /**
     * 获取系统传感器类型，以uid为判断条件
     */
    public static List<Integer> getSensorDeviceTypeList(String mainUid) {
        List<Integer> senSorDeviceTypeList = new ArrayList<Integer>();
        DeviceDao mDeviceDao = DeviceDao.getInstance();
        boolean hasInfraredSensor = mDeviceDao.hasDevice(mainUid, 26);
        //人体传感器及类型47、48、49的传感器合并成动态传感器
        boolean hasHumanSensor = mDeviceDao.hasDevice(mainUid, 46) || mDeviceDao.hasDevice(mainUid, 47)
                || mDeviceDao.hasDevice(mainUid, 48) || mDeviceDao.hasDevice(mainUid, 49);
        boolean hasSmokeSensor = mDeviceDao.hasDevice(mainUid, 27);
        boolean hasCoSensor = mDeviceDao.hasDevice(mainUid, 55);
        boolean hasFlammableSecsor = mDeviceDao.hasDevice(mainUid, 25);
        boolean hasWaterSensor = mDeviceDao.hasDevice(mainUid, 54);
        // Output order is fixed as 26, 46, 27, 55, 54 and each appears at most once; a gateway
        // with devices of types 48 and 25 yields [46, 55].
        if (hasInfraredSensor) {
            senSorDeviceTypeList.add(26);
        }
        if (hasHumanSensor) {
            senSorDeviceTypeList.add(46);
        }
        if (hasSmokeSensor) {
            senSorDeviceTypeList.add(27);
        }
        //一氧化碳传感器=可燃气体传感器
        if (hasCoSensor || hasFlammableSecsor) {
            senSorDeviceTypeList.add(55);
        }
        if (hasWaterSensor) {
            senSorDeviceTypeList.add(54);
        }
        return senSorDeviceTypeList;
    }

    /**
     * 获取系统传感器类型，以联动为判断条件
     */
    public static List<Integer> getSensorDeviceTypeList(Security mSecurity) {
        List<Integer> senSorDeviceTypeList = new ArrayList<Integer>();
        LinkageConditionDao mLinkageConditionDao = LinkageConditionDao.getInstance();
        DeviceDao mDeviceDao = DeviceDao.getInstance();
        List<LinkageCondition> mLinkageConditionlist = new ArrayList<LinkageCondition>();
        // The securityId is used as the linkage id for the condition lookup, and isEmpty is called
        // on the result, so the DAO must return a list rather than null.
        mLinkageConditionlist = mLinkageConditionDao.selLinkageConditionsByLinkageId(mSecurity.getSecurityId());
        if (!mLinkageConditionlist.isEmpty()) {
            for (LinkageCondition th : mLinkageConditionlist) {
                Device mDevice = mDeviceDao.getDevice(th.getDeviceId());
                if (mDevice != null) {
                    int deviceType = mDevice.getDeviceType();
                    // Types are kept in first-seen condition order with no repeats; conditions
                    // whose device is not found are skipped.
                    if (!senSorDeviceTypeList.contains(deviceType)) {
                        //类型46~49的传感器只保留一个
                        if (senSorDeviceTypeList.contains(46) && (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW || deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                            continue;
                        }
                        if (senSorDeviceTypeList.contains(47) && (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW || deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                            continue;
                        }
                        if (senSorDeviceTypeList.contains(48) && (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW || deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                            continue;
                        }
                        if (senSorDeviceTypeList.contains(49) && (deviceType == DeviceType.MAGNETIC || deviceType == DeviceType.MAGNETIC_WINDOW || deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                            continue;
                        }

                        // For secType 0 the DeviceType.INFRARED_SENSOR type is left out; every
                        // other secType keeps it.
                        if (mSecurity.getSecType() == 0) {
                            if (!(deviceType == DeviceType.INFRARED_SENSOR)) {
                                senSorDeviceTypeList.add(deviceType);
                            }
                        } else {
                            senSorDeviceTypeList.add(deviceType);
                        }
                    }
                }
            }
        }
        return senSorDeviceTypeList;
    }

    /*判断是否是布防指令*/
    public static boolean isSecurityByCommand(String givenCommand) {
        // Exact, case-sensitive matches; a null command returns false.
        return "outside security".equals(givenCommand)
                || "inside security".equals(givenCommand)
                || "cancel security".equals(givenCommand);
    }

    /*判断是否是音乐指令*/
    public static boolean isMusicByCommand(String giveCommand) {
        return "hope play".equals(giveCommand)
                || "hope pause".equals(giveCommand)
                || "hope order play".equals(giveCommand);
    }

    public static Device getDeviceByAction(Action action) {
        if (action == null) return null;
        Device device;
        String deviceId = action.getDeviceId();
        DeviceDao mDeviceDao = DeviceDao.getInstance();
        // Music commands resolve the device through getDeviceByTypeAndIr with type 57 and the
        // action's deviceId; every other command looks the device up by id.
        if (isMusicByCommand(action.getCommand())) {
            device = mDeviceDao.getDeviceByTypeAndIr(57, deviceId);
        } else {
            device = mDeviceDao.getDevice(deviceId);
        }
        return device;
    }


    /**
     * Orders device types by their weight in base_map, smallest first.
     */
    static class ByValueComparator implements Comparator<Integer> {
        HashMap<Integer, Integer> base_map;

        public ByValueComparator(HashMap<Integer, Integer> base_map) {
            this.base_map = base_map;
        }

        public int compare(Integer arg0, Integer arg1) {
            // A key missing from the map compares equal to everything, so its position after
            // sorting is not set by weight.
            if (!base_map.containsKey(arg0) || !base_map.containsKey(arg1)) {
                return 0;
            }
            // Weights are compared as unboxed ints; intValue on the equality branch avoids
            // comparing two Integer references with ==.
            if (base_map.get(arg0) < base_map.get(arg1)) {
                return -1;
            } else if (base_map.get(arg0).intValue() == base_map.get(arg1).intValue()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Looks up each device's gateway by uid and returns true at the first whose software version
     * passes isAlloneSupportDoubleClick; devices without a stored gateway are skipped, and a list
     * CollectionUtils treats as empty gives false.
     */
    public static boolean hasAlloneSupportDoubleClick(List<Device> deviceList) {
        if (!CollectionUtils.isEmpty(deviceList)) {
            boolean supportDouleClick = false;
            for (Device device : deviceList) {
                Gateway gateway =
                        GatewayDao.getInstance().selGatewayByUid(device.getUid());
                if (gateway != null) {
                    supportDouleClick =
                            SceneLinkageOperateTool.isAlloneSupportDoubleClick(gateway.getSoftwareVersion());
                    if (supportDouleClick) {
                        return supportDouleClick;
                    }
                }
            }
            // Reached only when no gateway passed, so this is always false.
            return supportDouleClick;
        }
        return false;
    }

    //判断当前家庭网关中是否有不支持多条件的版本号
    public static List<String> getNotSupportMultiConditionUids() {
        // Collects uids of current-family hubs whose stored gateway version fails
        // isSupportMultiCondition; hubs with no gateway record are left out, and the result is
        // never null.
        List<String> hubUids = FamilyManager.getCurrentFamilyHubUids();
        List<String> notSupports = new ArrayList<>();
        if (!CollectionUtils.isEmpty(hubUids)) {
            for (String uid : hubUids) {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                if (gateway != null) {
                    String softwareVersion = gateway.getSoftwareVersion();
                    boolean isSupport = SceneLinkageOperateTool.isSupportMultiCondition(softwareVersion);
                    if (!isSupport) {
                        notSupports.add(uid);
                    }
                }
            }
        }
        return notSupports;
    }

    public static String getHubVersion(String uid) {
        String version = "";
        // Only uids that ProductManager reports as isVicenter300 return a version; any other uid,
        // or one with no gateway record, gives an empty string.
        if (ProductManager.getInstance().isVicenter300(uid)) {
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
            if (gateway != null) {
                version = gateway.getSoftwareVersion();
            }
        }
        return version;
    }
}
