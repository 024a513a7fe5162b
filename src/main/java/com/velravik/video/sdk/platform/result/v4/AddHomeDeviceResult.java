/*
 * Carries the reply to adding a device to a home, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AddHomeDevice 的结果
 */
public class AddHomeDeviceResult extends PlatformResult {

	public AddHomeDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.addHomeDevice;
		this.requestId = requestId;
	}

}
