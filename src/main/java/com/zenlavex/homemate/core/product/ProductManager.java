/*
 * Classifies devices and product models for the rest of the app, answering yes/no questions from a
 * device's model string, device type, appDeviceId or uid. The static predicates compare fixed
 * model identifiers or type constants and read no shared state, apart from the few that load a
 * Device through DeviceDao. The instance half keeps three static, uid-keyed caches (model, device
 * type, wifi flag) that fill lazily from GatewayCache, GatewayDao, DeviceDao and DeviceDescDao.
 * The main chain is getWifiFlag(uid) → getModel(uid) → getWifiFlagByModel(model), whose result
 * feeds isWifiDevice, isVicenter300 and isHub. Callers can prime the caches with saveModel and
 * saveDeviceType, but nothing here empties them.
 */
package com.zenlavex.homemate.core.product;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 产品管理器。这里保存所有硬件的功能清单，包括官方硬件，红外虚拟硬件，定制硬件等
 * 设备判断等。在官方硬件正常的情况下，定制硬件之类会和官方硬件重复，这时需要开发人员
 * 根据具体的使用场景，选择使用定制硬件或官方硬件进行功能，在测试过程中要重点测试
 * 使用不同硬件的场景
 * 注：这里的官方是相对定制硬件和红外虚拟硬件而言的
 */
public class ProductManager {


    private static final String LOCK = "ProductManageLock";

    /**
     * uid → model cache, shared by every caller because it is static. getModel fills it from
     * GatewayCache or GatewayDao on a miss, and saveModel overwrites entries.
     */
    private static ConcurrentHashMap<String, String> sModelMap = new ConcurrentHashMap<>();
    /**
     * uid → device type cache. saveDeviceType only adds an entry when the uid is absent, so the
     * first type saved for a uid wins for the life of the process.
     */
    private static ConcurrentHashMap<String, Integer> sDeviceTypeMap = new ConcurrentHashMap<>();

    /**
     * uid → wifi flag cache, written only by getWifiFlag(uid) and only with values other than -1.
     * A failed lookup is therefore retried on the next call rather than remembered.
     */
    private static ConcurrentHashMap<String, Integer> sWifiFlags = new ConcurrentHashMap<>();

    /**
     * Camera records are looked up here only by isCamera530, which treats camera info type 0 as
     * the 530 variant.
     */
    private CameraInfoDao mCameraInfoDao = new CameraInfoDao();

    private DeviceDao mDeviceDao = DeviceDao.getInstance();

    /**
     * Source of wifi flags for models that match none of the fixed prefixes in getWifiFlagByModel.
     */
    private DeviceDescDao mDeviceDescDao = new DeviceDescDao();

    private ProductManager() {
    }

    /**
     * Holder class for the lazy singleton: INSTANCE is built when this nested class is first
     * loaded, which happens on the first getInstance call.
     */
    private static class ProductManageHolder {
        private static final ProductManager INSTANCE = new ProductManager();
    }

    public static final ProductManager getInstance() {
        return ProductManageHolder.INSTANCE;
    }

    /**
     * 判断设备是否是海曼传感器
     *
     * @return
     */
    public static boolean isHeimanSensor(Device device) {
        // Returns false for a null device. A non-null device goes straight to model.equals, so its
        // model must not be null here, unlike the null-checked model tests further down.
        boolean result = false;
        if (device != null) {
            String model = device.getModel();
            if (model.equals("1ccaa94c49a84abaa9e38687913947ba") ||
                    model.equals("d0e857bfd54f4a12816295db3945a421") || //人体感应
                    model.equals("987b1869e4944218aa0034750d4ac585") || //门磁
                    model.equals("b467083cfc864f5e826459e5d8ea6079") ||
                    model.equals("b5db59bfd81e4f1f95dc57fdbba17931") || //燃气
                    model.equals("2f077707a13f4120846e0775df7e2efe")    //烟雾
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断设备是否是 ZENLAVEX 的上一代CO传感器
     *
     * @return
     */
    public static boolean isZenlavexCoSensor(Device device) {
        // A null device gives false. Otherwise the model is compared with one fixed identifier;
        // isCo below accepts the same identifier and also a short model name.
        return device != null
                ? device.getModel().equals("33abb25852a6470d81143696b4ed9294")
                : false;
    }

    /**
     * 判断设备是否是 ZENLAVEX 的上一代甲醛传感器
     *
     * @return
     */
    public static boolean isZenlavexFormalinSensor(Device device) {
        // Same shape as isZenlavexCoSensor. isMethanal also accepts this identifier and adds a
        // short model name.
        return device != null
                ? device.getModel().equals("740ea51b9b014df68850f61843f8818b")
                : false;
    }

    /**
     * 判断是否是vrv温控器（新中央空调）
     *
     * @param device
     * @return
     */
    public static boolean isVrvAc(Device device) {
        if (device == null) {
            return false;
        }

        String model = device.getModel();
        return isVrvAcByModol(model);
    }

    /**
     * 根据modol判断是否是vrv温控器（新中央空调）
     *
     * @param model
     * @return
     */
    public static boolean isVrvAcByModol(String model) {
        // A null or empty model yields false before any comparison; otherwise the match is an
        // exact, case-sensitive equals.
        return model != null && !StringUtil.isEmpty(model)
                ? model.equals("bf571aa9578d4e2d8519096ecd24085e")
                : false;
    }

    /**
     * 判断是否是新风温控器（本地产品）
     *
     * @param device
     * @return
     */
    public static boolean isXinFengAc(Device device) {
        if (device == null) {
            return false;
        }

        String model = device.getModel();
        return isXinFengAcByModol(model);
    }

    /**
     * 根据modol判断是否是新风温控器
     *
     * @param model
     * @return
     */
    public static boolean isXinFengAcByModol(String model) {
        // Same guard and exact comparison as isVrvAcByModol, against a different model identifier.
        return model != null && !StringUtil.isEmpty(model)
                ? model.equals("43bebe0163dc4b90b1c1ee791e01a545")
                : false;
    }

    /**
     * 是否为Ember平台的HUB机或报警主机
     *
     * @return
     */
    public static boolean isEmberHub(Context context, String uid) {
        boolean result = false;
        // The model comes through the cached getModel chain, which may read GatewayCache or the
        // gateway table. getModel returns null for an empty uid, so the uid check below only
        // repeats that guard.
        String model = ProductManager.getInstance().getModel(uid);
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(uid)) {
            model = model.toUpperCase();
            // The model is upper-cased, then each prefix is tested with indexOf(...) == 0, so
            // matching is a case-insensitive "starts with". For example "hub1-a" becomes "HUB1-A"
            // and matches; "myHUB1" does not, because the prefix sits at index 2.
            if (model.indexOf("HUB1".toUpperCase()) == 0 || model.indexOf("VIH1".toUpperCase()) == 0
                    || model.indexOf("AlarmHost001".toUpperCase()) == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 当前hub id 是否支持按键
     *
     * @param hubId
     * @return
     */
    public static boolean isHubSupprotT1(String hubId) {
        //版本不为空，而且支持T1
        String hubVersion = LibIntelligentSceneTool.getHubVersion(hubId);
        // The hub version is looked up by hub id and passed to SceneLinkageOperateTool, which
        // decides whether that version supports T1.
        return SceneLinkageOperateTool.isSupportT1(hubVersion);
    }

    /**
     * 判断是否是HTL的智能门锁
     *
     * @param device
     * @return
     */
    public static boolean isHTLLock(Device device) {
        boolean result = false;
        if (device != null) {
            // Each comparison starts from the constant string, so a null model simply fails every
            // equals instead of throwing.
            if ("9fbf0f1fc370403aae30886c2fcc6cf1".equals(device.getModel())
                    || "569a0cf195154c4f8282ef931265d33c".equals(device.getModel())
                    || "120cbaca18a54675ab501a696d469805".equals(device.getModel())
                    || "5834462077cb41fdbea80c8b071e1e24".equals(device.getModel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是BLL的智能门锁
     *
     * @param device
     * @return
     */
    public static boolean isBLLock(Device device) {
        boolean result = false;
        if (device != null) {
            // Six model identifiers count as this lock family. is9113Lock and isZhiXinLock each
            // test one identifier taken from this list, so any device they accept is also accepted
            // here.
            if ("9f1b8a92e78d49b4ab8742a30b04e2c3".equals(device.getModel())
                    || "87f2c4c4623149b6a96cdbed54445596".equals(device.getModel())
                    || "447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel())
                    || "cf31218e11c547179c9c9ade6a492799".equals(device.getModel())
                    || "6e2f218bd0684a75886b2f9b543186b0".equals(device.getModel())
                    || "444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是蓝牙锁
     *
     * @param device
     * @return
     */
    public static boolean isBLELock(Device device) {
        boolean result = false;
        if (device != null) {
            // Unlike the other lock checks, this one uses the device type and ignores the model.
            if (device.getDeviceType() == DeviceType.BLE_LOCK) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是9113锁
     *
     * @param device
     * @return
     */
    public static boolean is9113Lock(Device device) {
        boolean result = false;
        if (device != null) {
            if ("444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否是知心锁
     *
     * @param device
     * @return
     */
    public static boolean isZhiXinLock(Device device) {
        boolean result = false;
        if (device != null) {
            if ("447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 服务端授权解锁
     *
     * @param device
     * @return
     */
    public static boolean isServerAuthorizedUnlock(Device device) {
        boolean result = false;
        if (device != null) {
            // The result is inverted: every non-null device is treated as supporting
            // server-authorised unlock except the one model listed, which also appears in
            // isBLLock's list. A null device gives false.
            if (!"87f2c4c4623149b6a96cdbed54445596".equals(device.getModel())) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isSmartLock(Device device) {
        // The four lock tests are ORed, so a device counts as a smart lock if it matches any of
        // them. Each test handles a null device by returning false.
        return isHTLLock(device) || isBLLock(device) || isEFUDLock(device)
                || isBLELock(device)
                ;
    }

    /**
     * 判断是否是射频设备，包含relay
     *
     * @param device
     * @return
     */
    public static boolean isRFDevice(Device device) {
        boolean result = false;
        // Because && binds tighter than ||, this reads as (device non-null and type RF_HUB) or
        // isRFSonDevice(device). The hub itself and its children both count, and isRFSonDevice
        // does its own null check.
        if (device != null && device.getDeviceType() == DeviceType.RF_HUB
                || isRFSonDevice(device)) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否是rfhub子设备
     *
     * @param device
     * @return
     */
    public static boolean isRFSonDevice(Device device) {
        boolean result = false;
        // A child of the RF hub has three marks: the hub's model identifier (compared
        // case-insensitively), appDeviceId 65533, and a type other than RF_HUB. The last one keeps
        // the hub itself out of this set.
        if (device != null && device.getModel() != null //model 不为空
                && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3")//model 为rfhub model
                && device.getAppDeviceId() == 65533
                && device.getDeviceType() != DeviceType.RF_HUB) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否是rfhub子设备，排除遥控器
     *
     * @param device
     * @return
     */
    public static boolean isRFSonExcludeRemote(Device device) {
        boolean result = false;
        int deviceType;
        if (device != null) {
            deviceType = device.getDeviceType();
            // Same three child conditions as isRFSonDevice, with seven more types excluded (STB,
            // AC, TV, FAN, TV_BOX, SPEAKER_BOX, PROJECTOR). A device that passes isRFSonDevice but
            // fails here is one of those seven types. isAlloneOrRfHubInfraredSunDevice relies on
            // exactly that difference.
            if (device.getModel() != null //model 不为空
                    && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3")//model 为rfhub model
                    && device.getAppDeviceId() == 65533
                    && deviceType != DeviceType.RF_HUB
                    && deviceType != DeviceType.STB
                    && deviceType != DeviceType.AC
                    && deviceType != DeviceType.TV
                    && deviceType != DeviceType.FAN
                    && deviceType != DeviceType.TV_BOX
                    && deviceType != DeviceType.SPEAKER_BOX
                    && deviceType != DeviceType.PROJECTOR
            ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是rfhub子设备窗帘
     *
     * @param device
     * @return
     */
    public static boolean isRFSonCurtain(Device device) {
        boolean result = false;
        int deviceType;
        if (device != null) {
            deviceType = device.getDeviceType();
            // Narrows isRFSonExcludeRemote to two types, percent curtain and roller shutters; any
            // other RF child type gives false.
            if (isRFSonExcludeRemote(device)
                    && (deviceType == DeviceType.CURTAIN_PERCENT
                    || deviceType == DeviceType.ROLLER_SHUTTERS)
                    ) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是rfhub子设备，并排除部分设备类型
     *
     * @param device
     * @return
     */
    public static boolean isRFSonExcludeDeviceType(Device device) {
        int deviceType;
        if (device != null) {
            deviceType = device.getDeviceType();
            // Close to isRFSonExcludeRemote, but this list also excludes CLOTHE_SHORSE. A
            // clothes-horse child is therefore accepted by isRFSonExcludeRemote and rejected here.
            if (isRFSonDevice(device)
                    && deviceType != DeviceType.CLOTHE_SHORSE
                    && deviceType != DeviceType.FAN
                    && deviceType != DeviceType.SPEAKER_BOX
                    && deviceType != DeviceType.AC
                    && deviceType != DeviceType.TV
                    && deviceType != DeviceType.TV_BOX
                    && deviceType != DeviceType.STB
                    && deviceType != DeviceType.PROJECTOR
            ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMagnetic(int type) {
        // Compares raw type numbers 46 to 49. Each of them is also in isGoSensorStatusRecord's
        // list, so every type that passes here passes there too.
        return (type == 46 || type == 48
                || type == 47
                || type == 49);
    }


    /**
     * 是否是go需要记录警示的type。
     */
    public static boolean isGoSensorStatusRecord(int type) {
        // Raw type numbers, matched exactly; any value not listed gives false.
        return (type == 26 || type == 46
                || type == 47
                || type == 48
                || type == 49
                || type == 27
                || type == 25
                || type == 55
                || type == 54
                || type == 56
                || type == 93
        );
    }

    /**
     * 判断设备是否是 Allone或Allone2 设备或 rf设备
     *
     * @param device
     * @return
     */
    public static boolean isAllonOrRfHubDevice(Device device) {
        // True for the Allone parent or child (isAllonDevice) and for the RF hub or its children
        // (isRFDevice).
        return isAllonDevice(device) || isRFDevice(device);
    }

    /**
     * 判断设备是否是 Allone子设备或 rfhub子设备
     *
     * @param device
     * @return
     */
    public static boolean isAlloneOrRfHubSunDevice(Device device) {
        // The device != null part only guards the RF test; isAlloneSunDevice does its own null
        // check, so a null device still gives false.
        return (device != null && isRFSonDevice(device) || isAlloneSunDevice(device));
    }

    /**
     * 判断设备是否是 Allone子设备或 rfhub遥控器类子设备
     *
     * @param device
     * @return
     */
    public static boolean isAlloneOrRfHubInfraredSunDevice(Device device) {
        // Picks RF children that isRFSonDevice accepts but isRFSonExcludeRemote rejects, which
        // leaves only the seven remote-style types (STB, AC, TV, FAN, TV_BOX, SPEAKER_BOX,
        // PROJECTOR). Any Allone child is accepted as well.
        return (device != null && isRFSonDevice(device) && !isRFSonExcludeRemote(device) || isAlloneSunDevice(device));
    }

    /**
     * 判断设备是否是 Allone设备
     *
     * @param device
     * @return
     */
    public static boolean isAllonDevice(Device device) {
        // Reads as (non-null and type ALLONE) or isAlloneSunDevice(device), so the parent device
        // and each of its children both return true.
        return device != null && device.getDeviceType() == DeviceType.ALLONE || isAlloneSunDevice(device);
    }

    /**
     * 是否是Allone子设备
     *
     * @param device
     * @return
     */
    public static boolean isAlloneSunDevice(Device device) {
        // Mirrors isRFSonDevice for the Allone family: the parent's model identifier, appDeviceId
        // 65533, and a type other than ALLONE.
        if (device != null && device.getModel() != null
                && device.getModel().equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b")
                && device.getAppDeviceId() == 65533
                && device.getDeviceType() != DeviceType.ALLONE) {
            return true;
        }
        return false;
    }

    /**
     * 是否是Allone学习设备
     */
    public static boolean isAlloneLearnDevice(Device device) {
        // A learned device is an Allone child whose company field is "-1", compared
        // case-insensitively.
        return device != null && isAlloneSunDevice(device) && "-1".equalsIgnoreCase(device.getCompany());
    }

    /**
     * 是否同一个Allone设备
     *
     * @param linkageOutput1
     * @param linkageOutput2
     * @return
     */
    public static boolean isSameAlloneSunDevice(LinkageOutput linkageOutput1, LinkageOutput linkageOutput2) {
        if (linkageOutput1 == null || linkageOutput2 == null) {
            return false;
        }
        // Both outputs are resolved by device id through isSameAlloneOrAlloneProSunDevice, using
        // the Allone parent model identifier.
        return isSameAlloneOrAlloneProSunDevice(linkageOutput1.getDeviceId(),
                linkageOutput2.getDeviceId(),
                "ffd65d82eae248a8a8bc08a2cb688a2b");
    }

    public static boolean isSameAlloneSunDevice(SceneBind sceneBind1, SceneBind sceneBind2) {
        if (sceneBind1 == null || sceneBind2 == null) {
            return false;
        }
        // SceneBind overload of the check above: same null guard, same model identifier, only the
        // source of the device ids differs.
        return isSameAlloneOrAlloneProSunDevice(sceneBind1.getDeviceId(),
                sceneBind2.getDeviceId(),
                "ffd65d82eae248a8a8bc08a2cb688a2b");
    }

    /**
     * 是否同一个Allone Pro设备
     *
     * @param linkageOutput1
     * @param linkageOutput2
     * @return
     */
    public static boolean isSameAlloneProSunDevice(LinkageOutput linkageOutput1, LinkageOutput linkageOutput2) {
        if (linkageOutput1 == null || linkageOutput2 == null) {
            return false;
        }
        // Same comparison as isSameAlloneSunDevice, but with the RF hub model identifier that
        // isRFSonDevice uses.
        return isSameAlloneOrAlloneProSunDevice(linkageOutput1.getDeviceId(),
                linkageOutput2.getDeviceId(),
                "32bede904a0f4b7a90f3d034e26fefb3");
    }

    public static boolean isSameAlloneProSunDevice(SceneBind sceneBind1, SceneBind sceneBind2) {
        if (sceneBind1 == null || sceneBind2 == null) {
            return false;
        }
        // SceneBind overload of the check above, using the same RF hub model identifier.
        return isSameAlloneOrAlloneProSunDevice(sceneBind1.getDeviceId(),
                sceneBind2.getDeviceId(),
                "32bede904a0f4b7a90f3d034e26fefb3");
    }

    /**
     * 是否同一个Allone或 Allone Pro设备
     *
     * @param deviceId1
     * @param deviceId2
     * @param modelID
     * @return
     */
    public static boolean isSameAlloneOrAlloneProSunDevice(String deviceId1, String deviceId2, String modelID) {
        boolean result = false;
        // Both devices are loaded from DeviceDao on every call, with no caching. If either id is
        // not found, the miss is logged and the method returns false.
        Device device1 = DeviceDao.getInstance().getDevice(deviceId1);
        Device device2 = DeviceDao.getInstance().getDevice(deviceId2);
        if (device1 == null || device2 == null) {
            MyLogger.kLog().e("Could not found device by " + deviceId1 + " and " + deviceId2);
            return false;
        }
        String uid1 = device1.getUid();
        String uid2 = device2.getUid();
        int deviceType1 = device1.getDeviceType();
        int deviceType2 = device2.getDeviceType();
        String modelId1 = device1.getModel();
        String modelId2 = device2.getModel();
        // The type to reject depends on which family modelID names: 67 when it is the RF hub
        // model, 30 for any other value. Neither device may have that type, so a parent unit never
        // counts as the "same child".
        int deviceType = 30;
        if ("32bede904a0f4b7a90f3d034e26fefb3".equals(modelID)) {
            deviceType = 67;
        }
        // An empty uid or model on either device gives false before any equality test, so the
        // equals calls below cannot hit a null.
        if (StringUtil.isEmpty(uid1) || StringUtil.isEmpty(uid2)
                || StringUtil.isEmpty(modelId1) || StringUtil.isEmpty(modelId2)) {
            return result;
        }
        // All must hold: same uid (the same parent unit), both models equal to modelID, and
        // neither device of the rejected type. Example: two children with uid "A", the RF hub
        // model and types 5 and 6 give true; if one has type 67 the result is false.
        if (uid1.equals(uid2)
                && modelId1.equals(modelId2)
                && modelId1.equals(modelID)
                && modelId2.equals(modelID)
                && deviceType1 != deviceType
                && deviceType2 != deviceType) {
            result = true;
        }
        return result;
    }

    /**
     * isWifiCurtain
     *
     * @param curtainModelId WIFI窗帘的Model
     */
    public static boolean isWifiCurtain(String curtainModelId) {
        // An empty or null id gives false. This static check compares the same five model
        // identifiers as the instance method isWifiCurtain(Device).
        return !StringUtil.isEmpty(curtainModelId) && (curtainModelId.equals("cbf2ad4b5fd24f568ecabec7f07b0531")
                || curtainModelId.equals("41654594ee0a44838e94c1818d3f564b")
                || curtainModelId.equals("5ada958e51094db480eb2fa52964cdd0")
                || curtainModelId.equals("7bf71c67d8494a78977d659043284a52")
                || curtainModelId.equals("5f92953cb8414fc59de51d269443d0a9"));
    }

    /**
     * isSkyRGBW
     */
    public static boolean isSkyRGBW(Device device) {
        // A null device or null model gives false; otherwise the model is compared
        // case-insensitively with one identifier.
        return (device != null && device.getModel() != null && device.getModel().equalsIgnoreCase("e1b7b3a1a82b4beda41481a3943d941d"));
    }

    /**
     * isSkySingleLight
     */
    public static boolean isSkySingleLight(Device device) {
        // Any of four model identifiers is accepted, compared case-insensitively, after the device
        // and its model are checked for null.
        return (device != null && device.getModel() != null
                && (device.getModel().equalsIgnoreCase("cdf36cb86b964b47855f0c188d79dbdf")//wifi彩灯，调光灯，开关都是使用的这个模型来标识
                || device.getModel().equalsIgnoreCase("1f7c51362dee4578bca9bd53d64a06fd")
                || device.getModel().equalsIgnoreCase("a9259fc37aad447ea6633a23f07bec7b")
                || device.getModel().equalsIgnoreCase("68c8441256624539bb71c10e0b8a0402")));
    }

    /**
     * isSkyRGBW
     */
    public static boolean isSkyRGBWByModelId(String modelId) {
        // The constant is the receiver of equalsIgnoreCase, so a null modelId simply gives false.
        return "e1b7b3a1a82b4beda41481a3943d941d".equalsIgnoreCase(modelId);
    }

    /**
     * 是否是RGBW_W设备
     */
    public static boolean isSkyRGBW_WDevice(String modelId, int deviceType) {
        // An RGBW model counts as its "W" part for every type except RGB. The same model with type
        // RGB is the colour part and gives false.
        return isSkyRGBWByModelId(modelId)
                && deviceType != DeviceType.RGB;
    }

    /**
     * 是否是RGBW_W设备
     */
    public static boolean isSkyRGBW_WDevice(Device device) {
        // isSkyRGBW runs first and rejects a null device, so getDeviceType is only reached on a
        // non-null device.
        return isSkyRGBW(device)
                && (device.getDeviceType() != DeviceType.RGB);
    }

    /**
     * 是否是RGBW设备
     */
    public static boolean isSkyRGBW(String deviceId) {
        // Loads the device by id from DeviceDao; a miss returns null, and isSkyRGBW turns that
        // into false.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        return isSkyRGBW(device);
    }


    /**
     * 是否为定制的灯贴产品
     *
     * @param model 定制灯贴的型号
     */
    public static boolean isStickers(String model) {
        // Three model identifiers, compared case-insensitively; a null model gives false.
        return model != null && (model.equalsIgnoreCase("3c4e4fc81ed442efaf69353effcdfc5f")
                || model.equalsIgnoreCase("51725b7bcba945c8a595b325127461e9")
                || model.equalsIgnoreCase("ff79f9de706240269103bb6314eb2e7e"));
    }

    /**
     * 是否为定制化漂流相机
     *
     * @param device
     * @return
     */
    public static boolean isDriftCamera(Device device) {
        // A drift camera is either the lower/mid range (isXiaoOuCamera) or the high range
        // (isCradleCamera), both judged by model.
        return (device != null && (isXiaoOuCamera(device.getModel()) || isCradleCamera(device.getModel())));
    }

    /**
     * 是否支持低端，中端漂流相机
     *
     * @param model
     * @return
     */
    public static boolean isXiaoOuCamera(String model) {
        // startsWith is case-sensitive, while equalsIgnoreCase only adds exact matches in other
        // cases. So "SC10-X" matches, "sc10" matches, and "sc10-x" does not.
        return model != null && (
                model.startsWith("SC10")
                        || model.equalsIgnoreCase("SC10")
                        || model.startsWith("SN10") || model.equalsIgnoreCase("SN10")
        );
    }

    /**
     * 是否支持高端漂流相机
     *
     * @param model
     * @return
     */
    public static boolean isCradleCamera(String model) {
        // Only two high-end models are recognised: the SC20PT and SC30PT checks.
        return model != null && (isSC20PTCamera(model)//SC20-PT
                || isSC30PTCamera(model));
    }

    public static boolean isSC20PTCamera(String model) {
        return model != null && (model.equalsIgnoreCase("SC20-PT")
                || model.equalsIgnoreCase("SC20Test"));
    }

    /**
     * 是否支持所有的版本摄像机
     *
     * @param model
     * @return
     */
    public static boolean isVelravikCamera(String model) {
        // Accepts every model that either camera range accepts, so it returns true exactly when
        // isDriftCamera would for a device with this model.
        return model != null && (isXiaoOuCamera(model)//低中端
                || isCradleCamera(model));//高端
    }

    public static boolean isSC30PTCamera(String model) {
        return model != null && (model.equalsIgnoreCase("SC30PT")
                || model.equalsIgnoreCase("SC-308BA"));
    }


    /**
     * 是否为新的多主机设备 分配箱 + 彩光灯（过渡）
     */
    public static boolean isMultipleMainDevice(Device device, boolean contianSecondDistributionBox) {
        boolean result = false;
        if (device != null) {
            // The order of the branches matters. The RGBW "W" part is rejected first; then any
            // device that is not a distribution box counts as a main device.
            if (isSkyRGBW(device) && device.getDeviceType() != DeviceType.RGB) {
                result = false;
            } else if (!DeviceUtil.isDistributionBox(device)) {
                result = true;
            } else {
                // For a distribution box, the flag decides: when it is true every box counts,
                // otherwise only the main box that DistributionBoxUtil reports.
                if (contianSecondDistributionBox) {//分配箱包含二度
                    result = true;
                } else {
                    result = DistributionBoxUtil.isMainDistributionBox(device);
                }
            }
        }
        return result;
    }

    /**
     * P3
     *
     * @param device
     * @return
     */
    public static boolean isWaterP3(Device device) {
        // A null device gives false; otherwise one model identifier is compared
        // case-insensitively.
        return device != null && "847d7a23c3234e978e57e446d7bf917d".equalsIgnoreCase(device.getModel());
    }

    /**
     * Q7
     *
     * @param device
     * @return
     */
    public static boolean isWaterQ7(Device device) {
        return device != null && "fd3da8115bc3465aa6282e1f3f220b1c".equalsIgnoreCase(device.getModel());
    }

    /**
     * 是否是EFUD锁
     *
     * @param device
     * @return
     */
    public static boolean isEFUDLock(Device device) {
        boolean result = false;
        if (device != null) {
            // The constant is the receiver of equals, so a null model fails the match instead of
            // throwing.
            if ("2d560e57434b4e1390b705f72a239b55".equals(device.getModel())) {
                result = true;
            }
        }
        return result;
    }


    /* *************************************** DeviceType ****************************************** */

    /**
     * 保存DeviceType
     *
     * @param uid
     * @param deviceType
     */
    public void saveDeviceType(String uid, int deviceType) {
        // An empty uid is ignored, so no entry is ever stored under an empty key.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        // Existing entries are never overwritten, which means a later call with a different type
        // for the same uid has no effect.
        if (!sDeviceTypeMap.containsKey(uid)) {
            sDeviceTypeMap.put(uid, deviceType);
        }
    }

    /**
     * 获取DeviceType
     *
     * @param uid
     * @return
     */
    public int getDeviceType(String uid) {
        // -1 is the "unknown" result, returned for an empty uid or when neither the cache nor the
        // database has the device.
        int deviceType = -1;
        if (StringUtil.isEmpty(uid)) {
            return deviceType;
        }

        boolean findInDb = true;
        // The cache wins whenever it holds the uid. Only a miss falls back to the database.
        if (sDeviceTypeMap.containsKey(uid)) {
            Integer type = sDeviceTypeMap.get(uid);
            if (type != null) {
                deviceType = type;
                findInDb = false;
            }
        }
        if (findInDb) {
            // The database fallback asks for a wifi device by uid and does not write its answer
            // back to sDeviceTypeMap, so repeated misses query again.
            Device device = mDeviceDao.getWifiDeviceByUid(uid);
            if (device != null) {
                deviceType = device.getDeviceType();
            }
        }
        return deviceType;
    }

    /**
     * 保存硬件型号
     *
     * @param model
     * @param uid
     */
    public void saveModel(String uid, String model) {
        // Both values must be non-empty. A saved model goes to the in-memory map and to
        // GatewayCache, so it outlives the process through GatewayCache.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(model)) {
            return;
        }
        sModelMap.put(uid, model);
        GatewayCache.saveGatewayModel(uid, model);
    }

    /**
     * @param uid
     * @return
     */
    public String getModel(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // Looked up in three tiers: memory map, then GatewayCache, then the gateway table.
        // Whatever a lower tier finds is written back through saveModel, so the next call is
        // answered from memory.
        String model = sModelMap.get(uid);
        if (TextUtils.isEmpty(model)) {
            model = GatewayCache.getGatewayModel(uid);
            if (TextUtils.isEmpty(model)) {
                //缓存里没有，从库里读取
                model = GatewayDao.getInstance().selModel(uid);
            }
            // Nothing is cached when every tier misses, so a later call repeats the full lookup
            // and may succeed once the data exists.
            if (!TextUtils.isEmpty(model)) {
                //更新缓存
                saveModel(uid, model);
            }
        }
        return model;
    }

    public String getSoftWareVersion(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // Not cached: each call reads the gateway table.
        return GatewayDao.getInstance().selSoftwareVersion(uid);
    }

    private boolean isWifiDevice(String uid, int deviceType) {
        boolean result = true;
        // Some types are decided by type alone: the socket, clothes-horse, hub-style and detector
        // types are wifi, and CAMERA is not. Any other type falls to the per-uid wifi flag.
        switch (deviceType) {
            case DeviceType.COCO:
            case DeviceType.CLOTHE_SHORSE:
            case DeviceType.S20:
            case DeviceType.KEPLER:
            case DeviceType.ALLONE:
            case DeviceType.RF_HUB:
                result = true;
                break;
            case DeviceType.CAMERA:
                result = false;
                break;

            case DeviceType.BACK_MUSIC:
            case DeviceType.CO_DETECTOR:
            case DeviceType.FORMALIN_DETECTOR:
                result = true;
                break;
            default:
                // Only a flag of exactly 1 means wifi. Flags 2, 3 and 5 (the hub-style values from
                // getWifiFlagByModel) and -1 (unknown) all give false.
                int wifiFlag = getWifiFlag(uid);
                if (wifiFlag == 1) {
                    result = true;
                } else {
                    result = false;
                }
        }
        return result;
    }

    /**
     * 是否Wifi设备
     *
     * @param device
     * @return
     */
    public boolean isWifiDevice(Device device) {
        boolean result = false;
        if (device == null || device.getUid() == null) {
            return result;
        }
        // The Allone and RF families are taken as wifi without a type lookup, and so are the five
        // wifi curtain models. Every other device goes through the type switch with its uid.
        if (isAllonOrRfHubDevice(device)) {
            result = true;
        } else if (isWifiCurtain(device)) {
            result = true;
        } else {
            result = isWifiDevice(device.getUid(), device.getDeviceType());
        }
        return result;
    }

    public boolean isWifiCurtain(Device device) {
        if (device != null) {
            String deviceModel = device.getModel();
            // Same five model identifiers as the static isWifiCurtain(String), compared with exact
            // equals starting from the constant.
            if ("cbf2ad4b5fd24f568ecabec7f07b0531".equals(deviceModel)
                    || "41654594ee0a44838e94c1818d3f564b".equals(deviceModel)
                    || "5ada958e51094db480eb2fa52964cdd0".equals(deviceModel)
                    || "7bf71c67d8494a78977d659043284a52".equals(deviceModel)
                    || "5f92953cb8414fc59de51d269443d0a9".equals(deviceModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过uid判断是否是wifi设备，如果缓存里有就从缓存里获取，如果没有就从数据库查询(wifi设备有可能设备上缓存，没有存数据库)
     *
     * @param uid
     * @return
     */
    public boolean isWifiDeviceByUid(String uid) {
        boolean result = false;
        if (StringUtil.isEmpty(uid)) {
            return false;
        }
        // A cached or derivable flag decides directly (1 means wifi). Only when the flag is -1
        // does the check fall back to the device type.
        int wifiFlag = getWifiFlag(uid);
        if (wifiFlag == -1) {
            // In this fallback the flag for the uid is already -1. So a type that reaches the
            // default branch of isWifiDevice(uid, type) comes out false, and only the fixed wifi
            // types give true.
            int deviceType = getDeviceType(uid);
            if (deviceType != -1) {
                result = isWifiDevice(uid, deviceType);
            }
        } else {
            result = wifiFlag == 1;
        }
        return result;
    }

    /**
     * 通过model判断是否是wifi设备（model缓存里没有，会从数据库查询）
     *
     * @param model
     * @return
     */
    public boolean isWifiDeviceByModel(String model) {
        // Unlike the uid path, this does not read or write sWifiFlags; it maps the model directly
        // each time.
        int wifiFlag = getWifiFlagByModel(model);
        return wifiFlag == 1;
    }

    public boolean isWifiOnOffDevice(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            result = isWifiOnOffDevice(deviceType);
        }
        return result;
    }

    public boolean isWifiOnOffDevice(int deviceType) {
        // Only these two types count as plain wifi on/off sockets.
        return deviceType == DeviceType.COCO
                || deviceType == DeviceType.S20;
    }

    /**
     * 判断是否是camera 530
     *
     * @param device
     * @return
     */
    public boolean isCamera530(Device device) {
        return device != null ? isCamera530(device.getUid(), device.getDeviceType()) : false;
    }

    /**
     * 判断是否是camera 530，530和501的deviceType是一样的
     *
     * @return
     */
    public boolean isCamera530(String uid, int deviceType) {
        boolean result = false;
        // The 530 and 501 share the CAMERA type, so the type check alone cannot tell them apart.
        // The camera info record, looked up by uid, decides: its type must be 0.
        if (deviceType == DeviceType.CAMERA) {
            CameraInfo cameraInfo = mCameraInfoDao.selCameraInfoByDeviceId(uid);
            if (cameraInfo != null && cameraInfo.getType() == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断设备是不是 COCO 智能插座
     *
     * @param device
     * @return
     */
    public boolean isCOCO(Device device) {
        boolean result = false;
        if (device != null) {
            result = isCOCO(device.getDeviceType());
        }
        return result;
    }

    /**
     * 判断设备是不是 COCO 智能插座
     *
     * @param deviceType
     * @return
     */
    public boolean isCOCO(int deviceType) {
        boolean result = false;
        // Both COCO overloads test the type only. The model-based isZenlavexCOCO is separate.
        if (deviceType == DeviceType.COCO) {
            result = true;
        }
        return result;
    }

    /**
     * Matches only the clothes-horse type; all other types give false.
     */
    public boolean isCLH(int deviceType) {
        boolean result = false;
        if (deviceType == DeviceType.CLOTHE_SHORSE) {
            result = true;
        }
        return result;
    }

    /**
     * 判断设备是不是S20智能插座
     *
     * @param device
     * @return
     */
    public boolean isS20(Device device) {
        boolean result = false;
        if (device != null) {
            result = isS20(device.getDeviceType());
        }
        return result;
    }

    /**
     * 判断设备是不是S20智能插座
     *
     * @param deviceType
     * @return
     */
    public boolean isS20(int deviceType) {
        boolean result = false;
        if (deviceType == DeviceType.S20) {
            result = true;
        }
        return result;
    }

    /**
     * 判断类型是否是WI-FI SMART SOCKET
     */
    public boolean isS20(String model) {
        boolean result = false;
        if (!StringUtil.isEmpty(model)) {
            // "SOC001" has to be at index 0, so "SOC001-EU" matches and "XSOC001" does not. One
            // full model identifier is also accepted.
            int index = model.indexOf("SOC001");
            if (index == 0 || model.equals("56d124ba95474fc98aafdb830e933789")) {
                result = true;
            }
        }
        return result;
    }

    public boolean isS31(Device device) {
        return device != null ? isS31(device.getModel()) : false;
    }

    /**
     * 是否是WIFI 插座 S30
     *
     * @return
     */
    public boolean isS30(Device device) {
        return device != null && device.getModel() != null
                ? device.getModel().equalsIgnoreCase("62f1da0474434509923b2dc947a0f14c")
                : false;
    }

    /**
     * 是否是WIFI 插座 S31
     *
     * @param model
     * @return
     */
    public boolean isS31(String model) {
        // A null or empty model gives false; otherwise this is an exact, case-sensitive
        // comparison.
        return model != null && !StringUtil.isEmpty(model)
                ? model.equals("e08553a4ac694effbee945307655d9dc")
                : false;
    }

    /**
     * 是否是美标WIFI 插座
     *
     * @return
     */
    public boolean isSockeUsMeasure(Device device) {
        return device != null && device.getModel() != null
                ? device.getModel().equalsIgnoreCase("b0032863607d4dac80809d39ce36261e")
                : false;
    }

    /**
     * 判断设备是不是S20或S25智能插座
     *
     * @param device
     * @return
     */
    public boolean isS20orS25(Device device) {
        return device != null ? isS20orS25(device.getModel()) : false;
    }

    /**
     * 判断设备是不是S20或S25智能插座
     *
     * @param model
     * @return
     */
    public boolean isS20orS25(String model) {
        // Two identifiers count; isS20(String) accepts the first one as well.
        return model != null && !StringUtil.isEmpty(model)
                ? model.equals("56d124ba95474fc98aafdb830e933789") || model.equals("f8b11bed724647e98bd07a66dca6d5b6")
                : false;
    }

    /**
     * 是否是COCO或EP10智能插座
     *
     * @param device
     * @return
     */
    public boolean isZenlavexCOCO(Device device) {
        return device != null ? isZenlavexCOCO(device.getModel()) : false;
    }

    /**
     * 是否是COCO或EP10智能插座
     *
     * @param model
     * @return
     */
    public boolean isZenlavexCOCO(String model) {
        // The "E10" prefix check is case-sensitive here, while getWifiFlagByModel upper-cases the
        // model first. So "e10x" gets wifi flag 1 from that method but is rejected by this one.
        return model != null && !StringUtil.isEmpty(model)
                ? "2a9131f335684966a86c54ca784520d7".equals(model) || model.startsWith("E10")
                : false;
    }

    /**
     * 是否是Vicenter300大主机
     *
     * @param uid
     * @return
     */
    public boolean isVicenter300(String uid) {
        boolean result = false;
        if (!TextUtils.isEmpty(uid)) {
            // The model found for the uid is also passed along, so a uid with no cached flag can
            // still be classified from that model.
            String model = getModel(uid);
            int wifiFlag = getWifiFlag(uid, model);
            // Flags 2, 3 and 5 come from the VIH, HUB and ALARMHOST001 prefixes in
            // getWifiFlagByModel, and all three count as this host family.
            if (wifiFlag == 2 || wifiFlag == 3 || wifiFlag == 5) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 是否是Vicenter300大主机
     *
     * @param uid
     * @return
     */
    public boolean isVicenter300(String uid, String model) {
        // No empty-uid guard here: an empty uid makes getWifiFlag(uid) return -1, and the flag
        // then comes from model alone.
        int wifiFlag = getWifiFlag(uid, model);
        return wifiFlag == 2
                || wifiFlag == 3
                || wifiFlag == 5;
    }


    /**
     * Vicenter300 hub
     *
     * @param uid
     * @param model
     * @return
     */
    public boolean isVicenter300Hub(String uid, String model) {
        // Only flag 2, the VIH prefix, counts. An empty uid gives false even when the model would
        // match.
        return !TextUtils.isEmpty(uid) && getWifiFlag(uid, model) == 2;
    }

    /**
     * 是否是Hub产品
     *
     * @param uid
     * @param model
     * @return
     */
    public boolean isHub(String uid, String model) {
        int wifiFlag = getWifiFlag(uid, model);
        // Every call logs the uid, model and the flag's name through WifiFlag.
        MyLogger.commLog().d("uid:" + uid + ",model:" + model + ",wifiFlag" + WifiFlag.getWifiFlagName(wifiFlag));
        // Flag 3 is the one produced by the "HUB" prefix.
        return wifiFlag == 3;
    }

    /**
     * 是否是Vicenter300大主机
     *
     * @param deviceType
     * @return
     */
    public boolean isVicenter300ByDeviceType(int deviceType) {
        // This type-based check adds ALARM_HOST to the two types below, matching how the
        // flag-based isVicenter300 accepts flag 5.
        return deviceType == DeviceType.VICENTER
                || deviceType == DeviceType.MINIHUB
                || deviceType == DeviceType.ALARM_HOST
                ;
    }

    /**
     * 是否是Vicenter300或Hub
     *
     * @param deviceType
     * @return
     */
    public boolean isVicenter300OrHubByDeviceType(int deviceType) {
        return deviceType == DeviceType.VICENTER
                || deviceType == DeviceType.MINIHUB
                ;
    }

    /**
     * 是否是灯
     *
     * @param deviceType
     * @return
     */
    public boolean isLight(int deviceType) {
        boolean result = false;
        // Five light types match; anything else, including unknown types, falls through the switch
        // with result still false.
        switch (deviceType) {
            case DeviceType.DIMMER:
            case DeviceType.LAMP:
            case DeviceType.RGB:
            case DeviceType.COLOR_TEMPERATURE_LAMP:
            case DeviceType.SINGLE_FIRE_SWITCH:
                result = true;
                break;
        }

        return result;
    }

    public boolean canWarning(int deviceType, int subDeviceType) {
        // Five sensor types can always warn. A SENSOR_MODULE depends on its sub-type, and only the
        // five raw sub-type numbers listed qualify.
        switch (deviceType) {
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.WATER_SENSOR:
            case DeviceType.CO_SENSOR:
            case DeviceType.SOS_SENSOR:
                return true;
            case DeviceType.SENSOR_MODULE:
                switch (subDeviceType) {
                    case 25:
                    case 27:
                    case 54:
                    case 56:
                    case 95:
                        return true;
                }
                return false;
            default:
                return false;
        }
    }

    /*************************************************** WifiFalg ***************************************************/

    /**
     * 获取WifiFalg，会通过uid缓存里获取
     *
     * @param uid
     * @param model
     * @return
     */
    public int getWifiFlag(String uid, String model) {
        // The uid cache and the uid-derived model are tried first. The passed model is used only
        // when that yields -1, for example for a uid not yet in the gateway data.
        int wifiFlag = getWifiFlag(uid);
        if (wifiFlag == -1) {
            wifiFlag = getWifiFlagByModel(model);
        }
        return wifiFlag;
    }

    /**
     * 通过uid获取WifiFalg
     *
     * @param uid
     * @return
     */
    public int getWifiFlag(String uid) {
        int wifiFlag;
        if (TextUtils.isEmpty(uid)) {
            wifiFlag = -1;
        } else if (sWifiFlags.containsKey(uid)) {
            Integer integer = sWifiFlags.get(uid);
            wifiFlag = integer.intValue();
        } else {
            // On a cache miss the model comes from the tiered getModel lookup, and only a known
            // flag is cached.
            String model = getModel(uid);
            wifiFlag = getWifiFlagByModel(model);
            if (wifiFlag != -1) {
                //更新缓存
                sWifiFlags.put(uid, wifiFlag);
            }
        }
        return wifiFlag;
    }

    public int getWifiFlagByModel(String model) {
        int wifiFlag = -1;

        if (TextUtils.isEmpty(model)) {
            MyLogger.commLog().w("Could not get wifiFlag by " + model);
            wifiFlag = -1;
        } else {
            // The model is upper-cased once so that every prefix test is case-insensitive. Each
            // constant is upper-cased too, so "Hub" is compared as "HUB".
            String UpModel = model.toUpperCase();
            // Prefixes are tested in order and the first match wins. Example: "hub1-x" becomes
            // "HUB1-X", starts with "HUB", and gives flag 3; "VIH1" gives 2; "ALARMHOST001" gives
            // 5; "E10…", "SOC…" or "CLH…" give 1.
            if (UpModel.indexOf("Hub".toUpperCase()) == 0) {
                wifiFlag = 3;
            } else if (UpModel.indexOf("VIH".toUpperCase()) == 0) {
                wifiFlag = 2;
            } else if (UpModel.indexOf("AlarmHost001".toUpperCase()) == 0) {
                wifiFlag = 5;
            } else if (UpModel.indexOf("E10".toUpperCase()) == 0
                    || UpModel.indexOf("SOC".toUpperCase()) == 0
                    || UpModel.indexOf("CLH".toUpperCase()) == 0) {
                wifiFlag = 1;
            } else {
                // Any other model falls back to the DeviceDescDao table. The flag then stays -1
                // only when the DAO field is null; otherwise the DAO's answer is returned as it
                // is.
                if (mDeviceDescDao != null) {
                    wifiFlag = mDeviceDescDao.selWifiFlag(model);
                }
            }
        }
        return wifiFlag;
    }

    /**
     * 是否是ALLone2
     *
     * @param model
     * @return true 是Allone2
     */
    public boolean isAllone2(String model) {
        // Two accepted forms, compared case-insensitively: the Allone parent model identifier (the
        // one isAlloneSunDevice tests) and a short model name.
        return model != null && (
                model.equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b")
                        || model.equalsIgnoreCase("CT10"));
    }

    /**
     * 是否是LiangBa
     *
     * @param model
     * @return true 是LiangBa
     */
    public boolean isLiangBa(String model) {
        // Like isAllone2, this accepts either a long model identifier or a short model name, both
        // case-insensitively.
        return model != null && (
                model.equalsIgnoreCase("d4c7d528472e46edb694289300fa6fbb")
                        || model.equalsIgnoreCase("SW50"));
    }

    /**
     * 是否是AoKe
     *
     * @param model
     * @return true 是AoKe
     */
    public boolean isAoKe(String model) {
        return model != null ? model.equalsIgnoreCase("68bb3f1a74284e2189227bc0259d3363") : false;
    }

    /**
     * 是否是OuJia
     *
     * @param model
     * @return true OuJia
     */
    public boolean isOuJia(String model) {
        return model != null ? model.equalsIgnoreCase("5e9ccae98b1b47f6935072d8c6e36be3") : false;
    }

    /**
     * 是否是MaiRun
     *
     * @param model
     * @return true MaiRun
     */
    public boolean isMaiRun(String model) {
        return model != null && (
                model.equalsIgnoreCase("6c1f4ae70bfa495c902204ab7b6dab0d")
                        || model.equalsIgnoreCase("MR150"));
    }

    /**
     * 是否是Banghe
     *
     * @param model
     * @return true Banghe
     */
    public boolean isBanghe(String model) {
        return model != null ? model.equalsIgnoreCase("de55d589998440e98e86088b10a7f282") : false;
    }

    public boolean isMethanal(String model) {
        // Accepts the model identifier tested by isZenlavexFormalinSensor, ignoring case, plus a
        // short model name.
        return model != null && (
                model.equalsIgnoreCase("740ea51b9b014df68850f61843f8818b") ||
                        model.equalsIgnoreCase("SH10W"));
    }

    public boolean isCo(String model) {
        // Accepts the model identifier tested by isZenlavexCoSensor, ignoring case, plus a short
        // model name.
        return model != null && (
                model.equalsIgnoreCase("33abb25852a6470d81143696b4ed9294") ||
                        model.equalsIgnoreCase("SC10W"));
    }

    public boolean isP2pCamear(String extAddr) {
        // Decided by the address prefix "VIEW", compared case-sensitively; an empty or null
        // address gives false.
        return !TextUtils.isEmpty(extAddr) && extAddr.startsWith("VIEW");
    }

    public boolean isYDSmartSocket(String model) {
        // "SOC002" is matched with case-sensitive equals, while the other two forms ignore case.
        return model != null && (model.equalsIgnoreCase("WFG-1") || model.equalsIgnoreCase("9cddfe4851ee47348e6e2df06fb9e945") || model.equals("SOC002"));
    }

    /**
     * S31
     *
     * @param model
     * @return
     */
    public boolean isYDSmartSocket_S31(String model) {
        return model != null && (model.equalsIgnoreCase("WFU-3") || model.equalsIgnoreCase("46e8c4e5595546268d2d7fed853bf085"));
    }

    public boolean isS31SmartSocket(String model) {
        // The long identifier here is the same one isS31(String) compares, though this method
        // ignores case and also accepts the short name "S31".
        return model != null && (model.equalsIgnoreCase("S31") || model.equalsIgnoreCase("e08553a4ac694effbee945307655d9dc"));
    }

    /**
     * 是否是小E智能插座
     *
     * @param model
     * @return
     */
    public boolean isXiaoESmartSocket(String model) {
        return model != null && (model.equalsIgnoreCase("FD-12GKW") || model.equalsIgnoreCase("8ba8a22d4abd48c69fb4266ae1dcf146"));
    }

    /**
     * 是否是安防主机
     *
     * @param model
     * @return
     */
    public boolean isAlarmHost(String model) {
        return model != null ? model.equalsIgnoreCase("AlarmHost001") : false;
    }

    /**
     * 是否安防主机
     *
     * @return
     */
    public boolean isAlarmHost(Device device) {
        boolean result = false;
        if (device != null) {
            String model = device.getModel();
            if (model != null) {
                // Same test as isAlarmHost(String), reached through the device's model after null
                // checks.
                result = model.equalsIgnoreCase("AlarmHost001");
            }
        }
        return result;
    }


    /**
     * 是不是wifi设备
     *
     * @param deviceQueryUnbind
     * @return
     */
    public boolean isWifiDevice(DeviceQueryUnbind deviceQueryUnbind) {
        boolean wifiDevice = false;
        if (deviceQueryUnbind != null) {
            String model = deviceQueryUnbind.getModel();
            String uid = deviceQueryUnbind.getUid();
            // A device found while querying unbound devices counts as wifi whenever it is not one
            // of the hub-style hosts (flags 2, 3 or 5). An unknown flag of -1 therefore also
            // counts as wifi.
            wifiDevice = !isVicenter300(uid, model);
        }
        return wifiDevice;
    }

    /**
     * 是否是背景音乐
     *
     * @param device
     * @return
     */
    public boolean isBackMusic(Device device) {
        // Decided by type alone; the overload below instead asks the database for a record.
        return device != null && device.getDeviceType() == DeviceType.BACK_MUSIC;
    }

    /**
     * 是否是背景音乐
     *
     * @param deviceId
     * @return
     */
    public boolean isBackMusic(String deviceId) {
        // Re-fetches the DAO when the field is null before using it.
        if (mDeviceDao == null) {
            mDeviceDao = DeviceDao.getInstance();
        }
        // 57 is passed as the type together with the id, and the answer is true whenever the DAO
        // finds any matching record.
        Device device = mDeviceDao.getDeviceByTypeAndIr(57, deviceId);
        return device != null;
    }

    /**
     * 是否是有效的蓝牙门锁
     *
     * @param device
     * @return
     */
    public boolean isValidBleLock(Device device) {
        boolean result = false;
        // A lock is valid only when it has the BLE lock type, a non-empty Bluetooth address, and a
        // gateway binding in the current family.
        if (isBLELock(device) && !StringUtil.isEmpty(device.getBlueExtAddr())) {
            String familyId = FamilyManager.getCurrentFamilyId();
            // The binding is looked up by the current family id together with the device's
            // extAddr, not by the Bluetooth address checked just above.
            UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance()
                    .selUserGatewayBind(familyId, device.getExtAddr());
            if (userGatewayBind != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否是假动画窗帘
     *
     * @param device
     * @return
     */
    public boolean isFakeAnimCurtain(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // The eight listed curtain, screen and gate types give true, and every other type
            // gives false.
            switch (deviceType) {
                case DeviceType.SCREEN:
                case DeviceType.CURTAIN:
                case DeviceType.CURTAIN_PERCENT:
                case DeviceType.ROLLER_SHADES_PERCENT:
                case DeviceType.ROLLING_GATE:
                case DeviceType.ROLLER_SHUTTERS:
                case DeviceType.PRECENT_SCREEN:
                case DeviceType.PRECENT_ROLLING_GATE:
                    result = true;
                default:
                    break;
            }
        }
        return result;
    }

}
