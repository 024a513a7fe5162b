/*
 * Has no payload; the constructor just tags the inherited fields with the deleteDeviceShare
 * command and the request id.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除他人分享给自己的设备的结果
 */
public class UserDeviceShareDelResult extends PlatformResult {

	public UserDeviceShareDelResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteDeviceShare;
		this.requestId = requestId;
	}
}
