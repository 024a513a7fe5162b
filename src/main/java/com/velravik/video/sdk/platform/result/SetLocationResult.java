/*
 * Carries the reply to a location update, holding only the inherited command tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetLocation 的结果
 */
public class SetLocationResult extends PlatformResult {

	public SetLocationResult(int requestId) {
		this.reqCmd = PlatformCmd.setLocation;
		this.requestId = requestId;
	}

}
