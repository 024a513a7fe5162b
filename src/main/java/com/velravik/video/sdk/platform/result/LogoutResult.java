/*
 * Carries the reply to a logout request, holding only the inherited command tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Logout 的结果
 */
public class LogoutResult extends PlatformResult {

	public LogoutResult(int requestId) {
		this.reqCmd = PlatformCmd.logout;
		this.requestId = requestId;
	}

}
