/*
 * Carries the reply to a device info request, keeping the command tag, request id and, when
 * filled, a list of other device info readable through its getter.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeviceInfo 的结果
 */
public class DeviceInfoResult extends PlatformResult {

	public DeviceInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.deviceInfo;
		this.requestId = requestId;
	}

	private List<DeviceOtherInfo> list;

	public DeviceInfoResult(int requestId, List<DeviceOtherInfo> list) {
		this.reqCmd = PlatformCmd.deviceInfo;
		this.requestId = requestId;
		this.list = list;
	}

	/**
	 * Null if the one-argument constructor was used.
	 */
	public List<DeviceOtherInfo> getDeviceOtherInfoList() {
		return list;
	}

}
