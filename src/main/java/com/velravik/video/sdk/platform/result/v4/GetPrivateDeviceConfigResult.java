/*
 * Carries the reply to a private device config request: command tag, request id and, when filled,
 * the device config list exposed by its getter.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetPrivateDeviceConfig 的结果
 */
public class GetPrivateDeviceConfigResult extends PlatformResult {

	/**
	 * deviceConfigs stays null here.
	 */
	public GetPrivateDeviceConfigResult(int requestId) {
		this.reqCmd = PlatformCmd.getPrivateDeviceConfig;
		this.requestId = requestId;
	}

	private List<DeviceConfig> deviceConfigs;

	public GetPrivateDeviceConfigResult(int requestId, List<DeviceConfig> deviceConfigs) {
		this.reqCmd = PlatformCmd.getPrivateDeviceConfig;
		this.requestId = requestId;
		this.deviceConfigs = deviceConfigs;
	}

	/**
	 * Returns the stored list, null for the id-only form.
	 */
	public List<DeviceConfig> getDeviceConfigs() {
		return deviceConfigs;
	}

}
