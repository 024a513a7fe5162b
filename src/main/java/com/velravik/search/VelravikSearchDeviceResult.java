/*
 * Callback for a device search, told when searching starts or stops and handed the list of devices
 * found.
 */
package com.velravik.search;

import com.velravik.entity.DeviceInfoEntity;

import java.util.List;

/**
 * 搜索设备结果的回调接口
 */
public interface VelravikSearchDeviceResult {
	void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> deviceInfoEntityList);

	void onStartSearchingDevice();

	void onStopSearchingDevice();
}
