/*
 * Reply for the setHomeDevice command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetHomeDevice 的结果
 */
public class SetHomeDeviceResult extends PlatformResult {

	public SetHomeDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.setHomeDevice;
		this.requestId = requestId;
	}

}
