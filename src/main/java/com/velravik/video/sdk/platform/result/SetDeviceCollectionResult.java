/*
 * Carries the reply to a device collection setting, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetDeviceCollection 的结果
 */
public class SetDeviceCollectionResult extends PlatformResult {

	public SetDeviceCollectionResult(int requestId) {
		this.reqCmd = PlatformCmd.setDeviceCollection;
		this.requestId = requestId;
	}

}
