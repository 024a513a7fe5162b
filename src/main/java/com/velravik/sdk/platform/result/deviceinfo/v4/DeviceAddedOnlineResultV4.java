/*
 * Wraps the per-device added and online states and tags the inherited fields with the
 * deviceCheckIsAdded command and the request id.
 */
package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 设备添加状态与在线状态查询的结果
 */
public class DeviceAddedOnlineResultV4 extends PlatformResult {
	/**
	 * Built by getDeviceAddedOnline as a new list, one entry per check info, in the session's
	 * order.
	 */
	private final List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList;

	public DeviceAddedOnlineResultV4(int requestId, List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList) {
		this.reqCmd = PlatformCmd.deviceCheckIsAdded;
		this.requestId = requestId;
		this.deviceAddedOnlineInfoList = deviceAddedOnlineInfoList;
	}

	public List<DeviceAddedOnlineInfoV4> getDeviceAddedOnlineInfoList() {
		return deviceAddedOnlineInfoList;
	}
}
