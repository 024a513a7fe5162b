/*
 * Carries the reply to a device share request, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ShareDevice 的结果
 */
public class ShareDeviceResult extends PlatformResult {

	public ShareDeviceResult(int requestId) {
		this.reqCmd = PlatformCmd.shareDevice;
		this.requestId = requestId;
	}

}
