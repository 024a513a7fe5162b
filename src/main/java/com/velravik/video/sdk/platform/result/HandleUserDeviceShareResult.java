/*
 * Carries the reply to a device share handling request; it holds only the inherited command tag
 * and request id, with no payload.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * HandleUserDeviceShare 的结果
 */
public class HandleUserDeviceShareResult extends PlatformResult {

	public HandleUserDeviceShareResult(int requestId) {
		this.reqCmd = PlatformCmd.handleUserDeviceShare;
		this.requestId = requestId;
	}

}
