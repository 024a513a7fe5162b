/*
 * Carries the reply to a sub-device list request: command tag, request id and, when filled, the
 * list of devices as passed.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSubDeviceList 的结果
 */
public class GetSubDeviceListResult extends PlatformResult {

	/**
	 * deviceList stays null for this form.
	 */
	public GetSubDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.getSubDeviceList;
		this.requestId = requestId;
	}

	private List<Device> deviceList;

	public GetSubDeviceListResult(int requestId, List<Device> deviceList) {
		this.reqCmd = PlatformCmd.getSubDeviceList;
		this.requestId = requestId;
		this.deviceList = deviceList;
	}

}
