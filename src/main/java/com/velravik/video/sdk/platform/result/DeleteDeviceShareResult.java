/*
 * Result for deleting a device share. The constructor stores deleteDeviceShare and the request id
 * in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteDeviceShare 的结果
 */
public class DeleteDeviceShareResult extends PlatformResult {

	public DeleteDeviceShareResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteDeviceShare;
		this.requestId = requestId;
	}

}
