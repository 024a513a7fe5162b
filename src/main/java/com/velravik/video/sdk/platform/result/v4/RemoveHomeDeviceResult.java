/*
 * Reply for the removeHomeDevice command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RemoveHomeDevice 的结果
 */
public class RemoveHomeDeviceResult extends PlatformResult {

	public RemoveHomeDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.removeHomeDevice;
		this.requestId = requestId;
	}

}
