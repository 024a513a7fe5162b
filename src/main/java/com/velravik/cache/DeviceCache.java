/*
 * Holds one process-wide, in-memory map of devices keyed by device id. The map is filled from
 * server user-device lists, hub sub-device lists or other Device objects, and is queried by id,
 * product type, device type or hub. When an update's id is already cached, the update reuses that
 * Device, so references held elsewhere see the new values. Each update stamps the current user's
 * token and password from UserCache onto the device. removeDeleteDevice drops cached ids that a
 * newer server list no longer contains. release empties everything so that the next getInstance
 * starts fresh.
 */
package com.velravik.cache;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.device.SubDeviceListResponse;
import com.velravik.sdk.platform.response.device.UserDeviceListResponse;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCache {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built cache to
     * other threads.
     */
    private volatile static DeviceCache mInstance;
    /**
     * Keyed by device id. ConcurrentHashMap rejects null keys, which is why lookups check ids for
     * null first. release sets this field to null.
     */
    private ConcurrentHashMap<String, Device> mDeviceCacheMap;

    private DeviceCache() {
        mDeviceCacheMap = new ConcurrentHashMap<>();
    }

    /**
     * The unlocked check skips the lock once an instance exists. The second check inside the lock
     * stops two threads that both saw null from each building a cache.
     */
    public static DeviceCache getInstance() {
        if (mInstance == null) {
            synchronized (DeviceCache.class) {
                if (mInstance == null) {
                    mInstance = new DeviceCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * 更新设备到缓存中
     */

    public synchronized boolean updateDevice(UserDeviceListResponse.DeviceInfo src) {
        // Returns false only for null input; in every other case the device ends up cached and
        // true is returned.
        if (src == null) {
            return false;
        }
        // Rebuilds the map if release has nulled it on this instance.
        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }
        // Reusing the cached Device keeps objects already handed out up to date. It also keeps
        // fields that are not set below, such as ROM info and IoT constraints.
        Device target = mDeviceCacheMap.get(src.device_id);
        if (target == null) {
            target = new Device();
            target.setDeviceId(src.device_id);
        }
        // getUser creates an empty user when none is set, so this never receives null.
        User user = UserCache.getCache().getUser();
        target.setAccessAuth(user.getUserToken(), user.getPassword());
        target.setAlias(src.like_name);
        // IPC is only a default here; setDeviceType below may replace it and leaves it in place
        // when no rule matches.
        target.setDeviceType(DeviceType.IPC);
        target.setSn(src.sn);
        target.setCollectionType(CollectionType.getCollectionType(src.is_like));
        target.setGetType(GetType.getGetType(src.get_type));
        target.setIp(src.ipaddr);
        target.setOnlineType(OnlineType.getOnlineType(src.online));
        target.setOwnerAccount(src.owner_name);
        target.setOwnerAlias(src.owner_like_name);
        target.setShareType(ShareType.getShareType(src.share_type));
        target.setProductTypes(ProductType.handleDeviceProductCodeArg(src.class_code));
        target.setChannelNum(src.channel_num);
        target.setLocation(src.location);
        target.setSupportNetworkConfigureMethods(NetworkConfigureMethod.handleDeviceNetworkConfigure(src.sup_netset));
        target.setFeatures(Feature.handlerDeviceFeatures(src.device_feature));
        // The device type is derived from the full product list first. setProductType may then cut
        // that list down to IPC for devices the user does not own.
        setDeviceType(target);
        setProductType(target);
        target.setHubDeviceId(src.hub_id);
        mDeviceCacheMap.put(target.getDeviceId(), target);
        return true;
    }

    /**
     * Copies fields from another Device into the cached entry with the same id, or into a new
     * Device. If src is itself the cached object, the copy changes only the token, the re-derived
     * type and possibly the product list.
     */
    public synchronized boolean updateDevice(Device src) {
        if (src == null) {
            return false;
        }
        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }
        Device target = mDeviceCacheMap.get(src.getDeviceId());
        if (target == null) {
            target = new Device();
            target.setDeviceId(src.getDeviceId());
        }
        User user = UserCache.getCache().getUser();
        target.setAccessAuth(user.getUserToken(), user.getPassword());
        target.setAlias(src.getAlias());
        // The incoming device type is ignored; it is always re-derived from product types and
        // features.
        target.setDeviceType(DeviceType.IPC);
        target.setSn(src.getSn());
        target.setCollectionType(src.getCollectionType());
        target.setGetType(src.getGetType());
        target.setIp(src.getIp());
        target.setOnlineType(src.getOnlineType());
        target.setOwnerAccount(src.getOwnerAccount());
        target.setOwnerAlias(src.getOwnerAlias());
        target.setShareType(src.getShareType());
        target.setProductTypes(src.getProductTypes());
        target.setChannelNum(src.getChannelNum());
        target.setLocation(src.getLocation());
        target.setSupportNetworkConfigureMethods(src.getSupportNetworkConfigureMethods());
        target.setFeatures(src.getFeatures());
        setDeviceType(target);
        setProductType(target);
        target.setHubDeviceId(src.getHubDeviceId());
        mDeviceCacheMap.put(target.getDeviceId(), target);
        return true;
    }

    /**
     * 非本人的 IPC 设备只保留 IPC 产品类型
     *
     * @param device
     */
    private void setProductType(Device device) {
        // For example, a shared device with types [IPC, HUB] becomes [IPC], an owned one keeps
        // both types, and a device without IPC is left alone.
        if (device.getProductTypes().contains(ProductType.IPC)) {
            if (!DeviceHelper.isMyDevice(device)) {
                List<ProductType> list = new ArrayList<>();
                list.add(ProductType.IPC);
                device.setProductTypes(list);
            }
        }
    }

    /**
     * 移除 过时的设备
     *
     * @param responseList 最新查询到的设备列表
     */
    public void removeDeleteDevice(List<UserDeviceListResponse.DeviceInfo> responseList) {
        // Nothing to do once release has nulled the map.
        if (mDeviceCacheMap == null) {
            return;
        }
        // A null list is treated as the server returning no devices, so the whole cache is
        // emptied.
        if (responseList == null) {
            mDeviceCacheMap.clear();
            return;
        }
        // Starts from a copy of every cached id and strikes out each id the response still lists;
        // the ids that remain are removed. For example, cached A, B, C with response A, C, D
        // removes B, and D is not added here.
        List<String> mSaveDeviceId = new ArrayList<>(mDeviceCacheMap.keySet());
        for (UserDeviceListResponse.DeviceInfo deviceInfo : responseList) {
            if (mDeviceCacheMap.containsKey(deviceInfo.device_id)) {
                mSaveDeviceId.remove(deviceInfo.device_id);
            }
        }
        for (String deviceId : mSaveDeviceId) {
            mDeviceCacheMap.remove(deviceId);
        }

    }

    /**
     * Attaches each ROM check entry to the cached device with the same id. A null list does
     * nothing.
     */
    public void updateRomState(List<RomCheckEntity> romCheckInfos) {
        if (romCheckInfos != null) {
            for (RomCheckEntity appRomCheckInfo : romCheckInfos) {
                // A reported device id that is not cached is skipped.
                Device device = getDevice(appRomCheckInfo.deviceId);
                if (device == null) {
                    continue;
                }
                device.setRomInfo(appRomCheckInfo);
            }
        }
    }

    /**
     * Picks a type from product types, ownership and features, in this order. An owned device with
     * IPC and HUB gets IPC_HUB. An IPC device with any fish-eye feature gets FISH_EYE_IPC. A
     * device without IPC goes to the recorder and appliance rules. Any other IPC device gets IPC.
     */
    private void setDeviceType(Device device) {
        // With no product list, the earlier type is kept, which the update methods set to IPC.
        if (device == null || device.getProductTypes() == null) {
            return;
        }
        // For example, an owned device with [IPC, HUB] and a FISH_EYE feature becomes IPC_HUB,
        // because this test runs before the fish-eye test.
        if (device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes().contains(ProductType.HUB) && DeviceHelper.isMyDevice(device)) {
            device.setDeviceType(DeviceType.IPC_HUB);
        } else if (device.getProductTypes().contains(ProductType.IPC) && (device.getFeatures().contains(Feature.FISH_EYE) || device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL) || device.getFeatures().contains(Feature.EAPIL_720_FISH_EYE))) {
            device.setDeviceType(DeviceType.FISH_EYE_IPC);
        } else if (!device.getProductTypes().contains(ProductType.IPC) || (device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes().contains(ProductType.HUB) && DeviceHelper.isMyDevice(device))) {
            if (device.getProductTypes().contains(ProductType.NVR)) {
                // If features are null, no NVR type is set and the earlier type stays.
                if (device.getFeatures() != null) {
                    // Features are checked in this order: multi-channel, then no-multi-channel,
                    // then split, else plain NVR. So features holding both NO_MULTI_CHAN and SPLIT
                    // give NVR_NO_MIX_NO_MULTI_CHANNEL.
                    if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_MULTI_CHAN)) {
                        device.setDeviceType(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
                    } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_NO_MULTI_CHAN)) {
                        device.setDeviceType(DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL);
                    } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_SPLIT)) {
                        device.setDeviceType(DeviceType.NVR_SPLIT);
                    } else {
                        device.setDeviceType(DeviceType.NVR);
                    }
                }
            } else if (device.getProductTypes().contains(ProductType.DVR)) {
                if (device.getFeatures() != null) {
                    // Uses the same feature order and null handling as the NVR case, mapped to the
                    // DVR types.
                    if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_MULTI_CHAN)) {
                        device.setDeviceType(DeviceType.DVR_NO_MIX_MULTI_CHANNEL);
                    } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_NO_MULTI_CHAN)) {
                        device.setDeviceType(DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL);
                    } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_SPLIT)) {
                        device.setDeviceType(DeviceType.DVR_SPLIT);
                    } else {
                        device.setDeviceType(DeviceType.DVR);
                    }
                }
            } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
                device.setDeviceType(DeviceType.RING); //门铃
            } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                device.setDeviceType(DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA); //车库门
            } else if (device.getProductTypes().contains(ProductType.DV)) {
                device.setDeviceType(DeviceType.DV);
            }
        } else {
            // Covers any IPC device not matched above, including an IPC plus HUB device the user
            // does not own.
            device.setDeviceType(DeviceType.IPC);
        }
    }

    /**
     * This sub-device update sets no get type and does not run setDeviceType or setProductType.
     * The type therefore stays IPC and the product list is kept as received.
     */
    public synchronized boolean updateDevice(SubDeviceListResponse.SubDeviceInfo src) {
        if (src == null) {
            return false;
        }
        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }
        Device target = mDeviceCacheMap.get(src.device_id);
        if (target == null) {
            target = new Device();
            target.setDeviceId(src.device_id);
        }
        User user = UserCache.getCache().getUser();
        target.setAccessAuth(user.getUserToken(), user.getPassword());
        target.setAlias(src.like_name);
        target.setDeviceType(DeviceType.IPC);
        target.setSn(src.sn);
        target.setCollectionType(CollectionType.getCollectionType(src.is_like));
        target.setIp(src.ipaddr);
        target.setOnlineType(OnlineType.getOnlineType(src.online));
        target.setOwnerAccount(src.owner_name);
        target.setOwnerAlias(src.owner_like_name);
        target.setShareType(ShareType.getShareType(src.share_type));
        target.setProductTypes(ProductType.handleDeviceProductCodeArg(src.class_code));
        target.setChannelNum(src.channel_num);
        target.setLocation(src.location);
        target.setSupportNetworkConfigureMethods(NetworkConfigureMethod.handleDeviceNetworkConfigure(src.sup_netset));
        target.setFeatures(Feature.handlerDeviceFeatures(src.device_feature));
        target.setHubDeviceId(src.hub_id);
        mDeviceCacheMap.put(target.getDeviceId(), target);
        return true;
    }

    /**
     * Stores the constraint map on a cached device. Null or unknown ids are ignored.
     */
    public synchronized void updateIotDeviceConstraint(String deviceId, HashMap<Class<? extends BaseFunc>,
            HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap) {
        if (containDevice(deviceId)) {
            Device device = getDevice(deviceId);
            device.setConstraintHashMap(constraintHashMap);
        }
    }

    /**
     * Sets the owner alias on every cached device whose owner account equals accountName.
     */
    public synchronized void updateDeviceAccountAlias(String accountName, String alias) {
        if (mDeviceCacheMap != null && mDeviceCacheMap.values() != null) {
            Collection<Device> devices = mDeviceCacheMap.values();
            for (Device device :
                    devices) {
                if (device.getOwnerAccount().equals(accountName)) {
                    device.setOwnerAlias(alias);
                }
            }
        }
        return;
    }

    /**
     * Returns the whole constraint map, or null when the device is not cached or no map was
     * stored.
     */
    public synchronized HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> getIotDeviceConstraintMap(String deviceId) {
        if (containDevice(deviceId)) {
            return getDevice(deviceId).getConstraintHashMap();
        }
        return null;
    }

    /**
     * Returns null when the device is not cached, has no constraint map, or has no entry for
     * clazz.
     */
    public synchronized HashMap<SupportControlCmd, IotDeviceConstraint> getIotDeviceConstraint(String deviceId, Class<? extends BaseFunc> clazz) {
        if (containDevice(deviceId)) {
            HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> map = getDevice(deviceId).getConstraintHashMap();
            if (map != null) {
                return map.get(clazz);
            }
        }
        return null;
    }

    /**
     * Returns true only when an entry was actually removed, and false for an unknown id or after
     * release.
     */
    public boolean removeDevice(String deviceId) {
        if (mDeviceCacheMap != null) {
            return mDeviceCacheMap.remove(deviceId) != null;
        }
        return false;
    }

    public boolean containDevice(String deviceId) {
        // ConcurrentHashMap throws on a null key, so a null id is answered here as absent.
        if (deviceId == null)
            return false;
        return mDeviceCacheMap.containsKey(deviceId);
    }

    /**
     * Returns the cached object itself, so changes to it change the cache. Returns null for a null
     * or unknown id.
     */
    public synchronized Device getDevice(String deviceId) {
        if (containDevice(deviceId)) {
            return mDeviceCacheMap.get(deviceId);
        }
        return null;
    }

    /**
     * Unknown ids are ignored.
     */
    public synchronized void updateDeviceAlias(String deviceId, String alias) {
        Device device = getDevice(deviceId);
        if (device != null) {
            device.setAlias(alias);
        }
    }

    /**
     * Returns a new list on each call, so callers may change the list freely; the Device objects
     * inside it are still the cached ones.
     */
    public List<Device> getAllDevices() {
        if (mDeviceCacheMap != null) {
            return new ArrayList<Device>(mDeviceCacheMap.values());
        }
        return new ArrayList<Device>();
    }

    /**
     * Defaults to no online filter and no strict check.
     */
    public List<Device> getDeviceByProductType(ProductType productType, boolean mine) {
        return getDeviceByProductType(productType, mine, false);
    }

    /**
     * Defaults to no strict check.
     */
    public List<Device> getDeviceByProductType(ProductType productType, boolean mine, boolean online) {
        return getDeviceByProductType(productType, mine, online, false);
    }

    /**
     * Filters run in this order: ownership when mine is set, online state when online is set,
     * single-type check when strict is set, then membership. For example, with IPC and strict, a
     * device with [IPC] is returned but one with [IPC, HUB] is skipped. Devices with no product
     * list are never returned.
     */
    public List<Device> getDeviceByProductType(ProductType productType, boolean mine, boolean online, boolean strict) {
        List<Device> deviceList = new ArrayList<>();
        if (mDeviceCacheMap != null && mDeviceCacheMap.values() != null) {
            for (Device device : mDeviceCacheMap.values()) {
                if (mine && !DeviceHelper.isMyDevice(device)) {
                    continue;
                }
                if (online && device.getOnlineType() != OnlineType.ONLINE) {
                    continue;
                }
                List<ProductType> productTypes = device.getProductTypes();
                //如果要求严格限定，仅产品类型满足时才添加
                if (strict && productTypes != null && productTypes.size() > 1) {
                    continue;
                }
                if (productTypes != null && productTypes.contains(productType)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * Applies the same mine and online filters as the product-type query, then an exact == match
     * on the derived device type.
     */
    public List<Device> getDeviceByDeviceType(DeviceType deviceType, boolean mine, boolean online) {
        List<Device> deviceList = new ArrayList<>();
        if (mDeviceCacheMap != null && mDeviceCacheMap.values() != null) {
            for (Device device : mDeviceCacheMap.values()) {
                if (mine && !DeviceHelper.isMyDevice(device)) {
                    continue;
                }
                if (online && device.getOnlineType() != OnlineType.ONLINE) {
                    continue;
                }
                if (deviceType == device.getDeviceType()) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * 获取子设备列表
     */
    public List<Device> getSubDeviceList(String hubDeviceId) {
        List<Device> subDeviceList = new ArrayList<>();
        // A null hub id returns an empty list.
        if (hubDeviceId == null) {
            return subDeviceList;
        }
        if (mDeviceCacheMap == null || mDeviceCacheMap.values() == null || mDeviceCacheMap.isEmpty()) {
            return subDeviceList;
        }
        for (Device device : mDeviceCacheMap.values()) {
            // Hub ids match ignoring case, and the hub itself is excluded. For hub "AB12", a
            // device with hub id "ab12" is included but device "AB12" is not.
            if (hubDeviceId.equalsIgnoreCase(device.getHubDeviceId()) && !hubDeviceId.equalsIgnoreCase(device.getDeviceId())) {
                subDeviceList.add(device);
            }
        }
        return subDeviceList;
    }

    public boolean isEmpty() {
        return mDeviceCacheMap.isEmpty();
    }

    /**
     * Empties and drops both the map and the singleton, so getInstance then builds a new, empty
     * cache.
     */
    public synchronized void release() {
        mDeviceCacheMap.clear();
        mDeviceCacheMap = null;
        mInstance = null;
    }
}
