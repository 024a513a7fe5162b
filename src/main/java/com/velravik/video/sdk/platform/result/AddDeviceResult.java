/*
 * Result for adding a device. The constructor tags it with the addDevice command and the caller's
 * request id, both stored in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AddDevice 的结果
 */
public class AddDeviceResult extends PlatformResult {

	public AddDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.addDevice;
		this.requestId = requestId;
	}

}
