/*
 * Reply for the housesDeviceList command: both constructors set the inherited command tag and
 * request id, and the second also keeps a reference to the given device list.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * HousesDeviceList 的结果
 */
public class HousesDeviceListResult extends PlatformResult {

	public HousesDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.housesDeviceList;
		this.requestId = requestId;
	}

	private List<Device> deviceList;

	public HousesDeviceListResult(int requestId, List<Device> deviceList) {
		this.reqCmd = PlatformCmd.housesDeviceList;
		this.requestId = requestId;
		this.deviceList = deviceList;
	}

}
