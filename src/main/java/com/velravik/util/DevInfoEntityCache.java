/*
 * Keeps one in-memory DeviceInfoEntity per device id behind a lazily created singleton. Incoming
 * entities, one at a time or from a search result list, are merged into the cached entry for their
 * id or stored as a new entity. Readers get either one entry by id or a snapshot list of all
 * values. sortList orders such a list by added state, then online state, then device id.
 */
package com.velravik.util;

import com.velravik.entity.DeviceInfoEntity;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DevInfoEntityCache {
    private static DevInfoEntityCache mInstance;
    /**
     * ConcurrentHashMap rejects null keys, so an entity whose getDeviceId() returns null makes
     * updateDevInfo throw NullPointerException.
     */
    private Map<String, DeviceInfoEntity> mCacheMap = new ConcurrentHashMap<>();

    private DevInfoEntityCache() {
    }

    /**
     * Checks for null outside and again inside the class lock, so the lock is taken only while the
     * instance has not yet been created.
     */
    public static final DevInfoEntityCache getInstance() {
        if (mInstance == null) {
            synchronized (DevInfoEntityCache.class) {
                if (mInstance == null) {
                    mInstance = new DevInfoEntityCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * 更新设备实体
     */
    public void updateDevInfo(DeviceInfoEntity newEntity) {
        if (newEntity == null) {
            return;
        }
        DeviceInfoEntity cacheEntity = mCacheMap.get(newEntity.getDeviceId());
        // An existing entry is updated in place, so references already handed out by
        // getDeviceInfoEntity see the new values; a new id gets an entity built from the incoming
        // one rather than the caller's instance.
        if (cacheEntity != null) {
            cacheEntity.update(newEntity);
        } else {
            cacheEntity = new DeviceInfoEntity(newEntity);
        }
        mCacheMap.put(newEntity.getDeviceId(), cacheEntity);
    }

    /**
     * 辅助方法 , 更新查找到的设备列表
     */
    public void updateSearchDevList(List<DeviceInfoEntity> recivedList) {
        if (recivedList == null) {
            return;
        }
        for (DeviceInfoEntity devInfoEntity : recivedList) {
            updateDevInfo(devInfoEntity);
        }
    }

    /**
     * 获取设备实体列表
     */
    public List<DeviceInfoEntity> getDeviceInfoEntityList() {
        // Returns a fresh list on each call, so sorting or editing it does not touch the map; the
        // entities inside are the cached ones.
        return new ArrayList<>(mCacheMap.values());
    }

    public DeviceInfoEntity getDeviceInfoEntity(String deviceId) {
        return mCacheMap.get(deviceId);
    }

    /**
     * Sorts the given list in place and returns nothing; the order is ascending added-state
     * number, then descending online-type number, then device id.
     */
    public void sortList(List<DeviceInfoEntity> reciveList) {
        Collections.sort(reciveList, new Comparator<DeviceInfoEntity>() {
            @Override
            public int compare(DeviceInfoEntity entity1, DeviceInfoEntity entity2) {
                // 首先判断添加状态
                AddedState addState1 = entity1.getAddedState();
                AddedState addState2 = entity2.getAddedState();
                if (addState1.getNum() < addState2.getNum()) {
                    return -1;
                } else if (addState1.getNum() > addState2.getNum()) {
                    return 1;
                }
                // 其次判断在线状态
                OnlineType android_devicetype1 = entity1.getOnlineType();
                OnlineType android_devicetype2 = entity2.getOnlineType();
                if (android_devicetype1.getNum() > android_devicetype2.getNum()) {
                    return -1;
                } else if (android_devicetype1.getNum() < android_devicetype2.getNum()) {
                    return 1;
                }
                // 添加状态在线状态都一样，就根据设备ID排序
                String deviceId1 = entity1.getDeviceId().toLowerCase();
                String deviceId2 = entity2.getDeviceId().toLowerCase();

                int min = Math.min(deviceId1.length(), deviceId2.length());
                for (int i = 0; i < min; i++) {
                    int result = deviceId1.charAt(i) - deviceId2.charAt(i);
                    if (result != 0) {
                        return result;
                    }
                }
                return deviceId1.length() - deviceId2.length();
            }
        });
    }

    public void clear() {
        if (mCacheMap.size() > 0) {
            mCacheMap.clear();
        }
    }
}
