/*
 * Reply for the userDeviceAdd command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserDeviceAdd 的结果
 */
public class UserDeviceAddResult extends PlatformResult {

	public UserDeviceAddResult(int requestId) {
		this.reqCmd = PlatformCmd.userDeviceAdd;
		this.requestId = requestId;
	}

}
