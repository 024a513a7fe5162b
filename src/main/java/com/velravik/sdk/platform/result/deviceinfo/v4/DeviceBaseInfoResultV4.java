/*
 * Wraps the per-device base information and tags the inherited fields with the deviceInfo command
 * and the request id.
 */
package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 设备基本信息查询的结果
 */
public class DeviceBaseInfoResultV4 extends PlatformResult {
	/**
	 * A new list from getDeviceBaseInfo, one entry per device in the session's reply.
	 */
	private final List<DeviceBaseInfo> deviceBaseInfoList;

	public DeviceBaseInfoResultV4(int requestId, List<DeviceBaseInfo> deviceBaseInfoList) {
		this.reqCmd = PlatformCmd.deviceInfo;
		this.requestId = requestId;
		this.deviceBaseInfoList = deviceBaseInfoList;
	}

	public List<DeviceBaseInfo> getDeviceBaseInfoList() {
		return deviceBaseInfoList;
	}
}
