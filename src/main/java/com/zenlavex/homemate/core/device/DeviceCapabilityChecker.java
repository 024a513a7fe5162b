package com.zenlavex.homemate.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.List;

/**
 * What a device can do, by its type, model and gateway: the checks the screens make before they
 * show a function. Built on the product rules of {@link ProductManager}.
 */
public class DeviceCapabilityChecker {
    /**
     * MixPad firmware from this version on is the new generation (continuous dialogue, wake-up
     * nearby, scenes).
     */
    private static final String NEW_MIXPAD_VERSION = "4.4.2.20190402";
    private static final DeviceCapabilityChecker sInstance = new DeviceCapabilityChecker();

    protected DeviceCapabilityChecker() {
    }

    public static DeviceCapabilityChecker getInstance() {
        return sInstance;
    }

    private static String getGatewayVersion(Device device) {
        if (device == null) {
            return null;
        }
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
        return gateway != null ? gateway.getSoftwareVersion() : null;
    }

    /**
     * Compares dotted versions number by number, e.g. "4.10.0" is above "4.9.9".
     */
    private static boolean isVersionAtLeast(String version, String min) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String v = version.contains("_") ? version.substring(version.lastIndexOf('_') + 1) : version;
        String[] a = v.split("\\.");
        String[] b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A MixPad of the new generation (its firmware at least {@link #NEW_MIXPAD_VERSION}).
     */
    public boolean isNewDevice(Device device) {
        return device != null && device.getDeviceType() == DeviceType.MIXPAD
                && isVersionAtLeast(getGatewayVersion(device), NEW_MIXPAD_VERSION);
    }

    public boolean supportContinuousDialogue(Device device) {
        return isNewDevice(device);
    }

    public boolean supportContinuousDialogueOnLowSystem(Device device) {
        return device != null && device.getDeviceType() == DeviceType.MIXPAD && !isNewDevice(device);
    }

    public boolean supportWakeUpNearby(Device device) {
        return isNewDevice(device);
    }

    /**
     * Colour temperature lamps (type 38) join scenes only on a new-generation gateway.
     */
    public boolean supportsScene(Device device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceType() != DeviceType.COLOR_TEMPERATURE_LAMP) {
            return true;
        }
        return isVersionAtLeast(getGatewayVersion(device), NEW_MIXPAD_VERSION);
    }

    public boolean isRgbwLight(Device device) {
        return ProductManager.isSkyRGBW(device);
    }

    public boolean isIrDevice(Device device) {
        return device != null && (ProductManager.isAllonDevice(device) || ProductManager.isAlloneSunDevice(device)
                || device.getDeviceType() == DeviceType.SELF_DEFINE_IR);
    }

    public boolean isOrHiddenFreshAir(Device device) {
        return device != null && ProductManager.isXinFengAc(device);
    }

    /**
     * The fresh-air thermostat (XinFeng) has no CO2 sensor, so it offers no CO2 condition.
     */
    public boolean isWithoutCo2Condition(Device device) {
        return device != null && ProductManager.isXinFengAc(device);
    }

    /**
     * The air-quality conditions (PM2.5, CO2) are the fresh-air panel's own sensor readings, so
     * any other device offers none.
     */
    public boolean isWithoutAirQualityCondition(Device device) {
        return device != null && device.getDeviceType() != DeviceType.XINFENG_PANEL;
    }

    /**
     * A lock that joins the family through the Wi-Fi, without a hub.
     */
    public boolean isWifiLock(String model) {
        return !TextUtils.isEmpty(model) && ProductManager.getInstance().isWifiDeviceByModel(model)
                && isLockModel(model);
    }

    public boolean isHostlessLockModel(String model) {
        return isWifiLock(model);
    }

    /**
     * A BLE lock whose model works through a BLE hub.
     */
    public boolean isBleHubLock(String model) {
        return !TextUtils.isEmpty(model) && !isWifiLock(model) && isLockModel(model)
                && !ProductManager.getInstance().isWifiDeviceByModel(model);
    }

    private static boolean isLockModel(String model) {
        Device probe = new Device();
        probe.setModel(model);
        return ProductManager.isHTLLock(probe) || ProductManager.isBLLock(probe);
    }

    public boolean isLowVersionLock(Device device) {
        return isSmartLock(device) && !isVersionAtLeast(getGatewayVersion(device), NEW_MIXPAD_VERSION);
    }

    public boolean isSupportedModel(String model) {
        return !isUnsupported(model);
    }

    public boolean hasHost(String uid) {
        return hasHost(null, uid);
    }

    public static boolean supportsLearnedIr(Device device) {
        return ProductManager.isAlloneLearnDevice(device);
    }

    /**
     * Locks with no anti-pry alarm: the BLE locks other than the HTL models.
     */
    public static boolean lacksAntiLock(Device device) {
        return ProductManager.isBLELock(device) && !ProductManager.isHTLLock(device);
    }

    /**
     * Locks with a reduced set of functions (no server-authorised unlock).
     */
    public static boolean isLimitedLock(Device device) {
        return isSmartLock(device) && !ProductManager.isServerAuthorizedUnlock(device);
    }

    public static boolean canAddAuthPassword(Device device) {
        return isSmartLock(device) && ProductManager.isServerAuthorizedUnlock(device);
    }

    public static boolean isVelravik(String model) {
        return ProductManager.isVelravikCamera(model);
    }

    /**
     * A device without a model can't be matched to a product the app knows.
     */
    public static boolean isUnsupported(String model) {
        return TextUtils.isEmpty(model);
    }

    public static boolean isSpecialModel(String model) {
        return ProductManager.isXiaoOuCamera(model) || ProductManager.isCradleCamera(model);
    }

    public static boolean isSmartLock(Device device) {
        return ProductManager.isSmartLock(device) || ProductManager.isBLELock(device);
    }

    public static boolean isBleLock(Device device) {
        return ProductManager.isBLELock(device);
    }

    public static boolean isBleDoorLock(Device device) {
        return ProductManager.isBLELock(device);
    }

    public static boolean isHubBoundLock(Device device) {
        return isSmartLock(device) && !ProductManager.isBLELock(device);
    }

    public static boolean isSmallRoundDevice(Device device) {
        return device != null && (device.getDeviceType() == DeviceType.MINIHUB || device.getDeviceType() == DeviceType.SOS_SENSOR);
    }

    public static boolean isSensorDevice(Device device) {
        if (device == null) {
            return false;
        }
        switch (device.getDeviceType()) {
            case DeviceType.LUMINANCE_SENSOR:
            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
            case DeviceType.AIR_PURITY_SENSOR:
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
            case DeviceType.WATER_SENSOR:
            case DeviceType.CO_SENSOR:
            case DeviceType.SOS_SENSOR:
            case DeviceType.SENSOR_MODULE:
            case DeviceType.CO_DETECTOR:
            case DeviceType.FORMALIN_DETECTOR:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSeldenoIrDevice(Device device) {
        return ProductManager.isAlloneSunDevice(device) && !ProductManager.isAlloneLearnDevice(device);
    }

    public static boolean isRfDevice(Device device) {
        return ProductManager.isRFDevice(device);
    }

    public static boolean isHubDevice(Device device) {
        return device != null && ProductManager.getInstance().isHub(device.getUid(), device.getModel());
    }

    public static boolean isBleHub(String uid) {
        return !TextUtils.isEmpty(uid) && ProductManager.getInstance().isVicenter300(uid);
    }

    /**
     * True when the current family has a hub of this uid.
     */
    public static boolean isOwnedBy(Context context, String uid) {
        List<String> uids = FamilyManager.getCurrentFamilyUids();
        return uids != null && uid != null && uids.contains(uid);
    }

    /**
     * True when the current family has a hub (this one, when a uid is given).
     */
    public static boolean hasHost(Context context, String uid) {
        List<String> hubs = FamilyManager.getCurrentFamilyHubUids();
        if (hubs == null || hubs.isEmpty()) {
            return false;
        }
        return TextUtils.isEmpty(uid) || hubs.contains(uid);
    }

    public static boolean hasBleHub(Context context, String uid) {
        return isBleHub(uid) && hasHost(context, uid);
    }
}
