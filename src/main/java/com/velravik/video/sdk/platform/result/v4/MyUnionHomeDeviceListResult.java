/*
 * Reply for the myUnionHomeDeviceList command: both constructors set the inherited command tag and
 * request id, and the second also keeps a reference to the given list of devices.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * MyUnionHomeDeviceList 的结果
 */
public class MyUnionHomeDeviceListResult extends PlatformResult {

	public MyUnionHomeDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.myUnionHomeDeviceList;
		this.requestId = requestId;
	}

	private List<Device> deviceList;

	public MyUnionHomeDeviceListResult(int requestId, List<Device> deviceList) {
		this.reqCmd = PlatformCmd.myUnionHomeDeviceList;
		this.requestId = requestId;
		this.deviceList = deviceList;
	}

}
