package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.entity.device.Device;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceList 的结果
 */
public class GetDeviceListResult extends PlatformResult {
	private List<com.velravik.sdk.platform.entity.device.Device> deviceList;

	public List<com.velravik.sdk.platform.entity.device.Device> getDeviceList() {
		return deviceList;
	}

}
