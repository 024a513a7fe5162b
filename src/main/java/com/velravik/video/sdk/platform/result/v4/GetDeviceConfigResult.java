/*
 * Carries the reply to a device config request: command tag, request id and, when filled, the
 * device config list returned by its getter.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceConfig 的结果
 */
public class GetDeviceConfigResult extends PlatformResult {

	/**
	 * Leaves deviceConfigs null.
	 */
	public GetDeviceConfigResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceConfig;
		this.requestId = requestId;
	}

	private List<DeviceConfig> deviceConfigs;

	public GetDeviceConfigResult(int requestId, List<DeviceConfig> deviceConfigs) {
		this.reqCmd = PlatformCmd.getDeviceConfig;
		this.requestId = requestId;
		this.deviceConfigs = deviceConfigs;
	}

	/**
	 * Null when only the request id was given.
	 */
	public List<DeviceConfig> getDeviceConfigs() {
		return deviceConfigs;
	}

}
