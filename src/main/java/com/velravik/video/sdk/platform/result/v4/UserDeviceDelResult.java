/*
 * Reply for the userDeviceDel command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserDeviceDel 的结果
 */
public class UserDeviceDelResult extends PlatformResult {

	public UserDeviceDelResult(int requestId) {
		this.reqCmd = PlatformCmd.userDeviceDel;
		this.requestId = requestId;
	}

}
