/*
 * Carries the reply to a re-login request, holding only the inherited command tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ReLogin 的结果
 */
public class ReLoginResult extends PlatformResult {

	public ReLoginResult(int requestId) {
		this.reqCmd = PlatformCmd.reLogin;
		this.requestId = requestId;
	}

}
