/*
 * Carries the reply to a device added-check request: command tag, request id and, in the full
 * form, a list of check info entries exposed through a getter.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeviceCheckIsAdded 的结果
 */
public class DeviceCheckIsAddedResult extends PlatformResult {

	public DeviceCheckIsAddedResult(int requestId) {
		this.reqCmd = PlatformCmd.deviceCheckIsAdded;
		this.requestId = requestId;
	}

	private List<DeviceCheckInfo> checkInfoList;

	public DeviceCheckIsAddedResult(int requestId, List<DeviceCheckInfo> checkInfoList) {
		this.reqCmd = PlatformCmd.deviceCheckIsAdded;
		this.requestId = requestId;
		this.checkInfoList = checkInfoList;
	}

	/**
	 * Returns the stored list itself, or null when built with the request id only.
	 */
	public List<DeviceCheckInfo> getCheckInfoList() {
		return checkInfoList;
	}

}
