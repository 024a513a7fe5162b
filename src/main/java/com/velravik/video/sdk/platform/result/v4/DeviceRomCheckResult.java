/*
 * Carries the reply to a device ROM check: command tag, request id and, in the full form, a list
 * of ROM info entries exposed by a getter.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeviceRomCheck 的结果
 */
public class DeviceRomCheckResult extends PlatformResult {

	public DeviceRomCheckResult(int requestId) {
		this.reqCmd = PlatformCmd.deviceRomCheck;
		this.requestId = requestId;
	}

	private List<DeviceRomInfo> romInfoList;

	public DeviceRomCheckResult(int requestId, List<DeviceRomInfo> romInfoList) {
		this.reqCmd = PlatformCmd.deviceRomCheck;
		this.requestId = requestId;
		this.romInfoList = romInfoList;
	}

	/**
	 * Returns the list as stored; null for the id-only form.
	 */
	public List<DeviceRomInfo> getRomInfoList() {
		return romInfoList;
	}
}
