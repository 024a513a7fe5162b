/*
 * Reply for the userDeviceDetailInfo command: both constructors set the inherited command tag and
 * request id; the second also stores the device detail entity that getInfo returns, which is null
 * after the short constructor.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserDeviceDetailInfo 的结果
 */
public class UserDeviceDetailInfoResult extends PlatformResult {

	public UserDeviceDetailInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.userDeviceDetailInfo;
		this.requestId = requestId;
	}

	private DeviceDetailInfo info;

	public UserDeviceDetailInfoResult(int requestId, DeviceDetailInfo info) {
		this.reqCmd = PlatformCmd.userDeviceDetailInfo;
		this.requestId = requestId;
		this.info = info;
	}

	public DeviceDetailInfo getInfo() {
		return info;
	}

}
