/*
 * Result for deleting a device. The constructor stores deleteDevice and the request id in fields
 * inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteDevice 的结果
 */
public class DeleteDeviceResult extends PlatformResult {

	public DeleteDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteDevice;
		this.requestId = requestId;
	}

}
