/*
 * Reply for the userDeviceEdit command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserDeviceEdit 的结果
 */
public class UserDeviceEditResult extends PlatformResult {

	public UserDeviceEditResult(int requestId) {
		this.reqCmd = PlatformCmd.userDeviceEdit;
		this.requestId = requestId;
	}

}
