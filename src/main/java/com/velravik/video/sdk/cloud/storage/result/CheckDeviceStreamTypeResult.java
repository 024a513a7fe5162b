/*
 * Result of checking how devices store their cloud recordings, mapping each device id to a
 * CloudRecordStorageType.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import java.util.Map;

/**
 * 设备云录像的存储方式, by device id
 */
public class CheckDeviceStreamTypeResult extends PlatformResult {
    /**
     * Null when the one-argument constructor is used. Otherwise it holds the caller's map itself,
     * assigned by reference.
     */
    private Map<String, CloudRecordStorageType> storageTypeMap;

    public CheckDeviceStreamTypeResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.checkDeviceStreamType;
    }

    /**
     * Chains to the one-argument constructor first, so requestId and reqCmd are set before the
     * map.
     */
    public CheckDeviceStreamTypeResult(int requestId, Map<String, CloudRecordStorageType> storageTypeMap) {
        this(requestId);
        this.storageTypeMap = storageTypeMap;
    }

    public Map<String, CloudRecordStorageType> getStorageTypeMap() {
        return storageTypeMap;
    }
}
