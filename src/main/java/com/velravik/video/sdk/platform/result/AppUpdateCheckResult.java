/*
 * Result for an app update check. It is tagged with appUpdateCheck and the request id, and can
 * also carry the reply body string.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AppUpdateCheck 的结果
 */
public class AppUpdateCheckResult extends PlatformResult {
	/**
	 * Null unless the two-argument constructor was used; no getter reads it here.
	 */
	private String body;

	public AppUpdateCheckResult(int requestId, String body) {
		this.reqCmd = PlatformCmd.appUpdateCheck;
		this.requestId = requestId;
		this.body = body;
	}


	public AppUpdateCheckResult(int requestId) {
		this.reqCmd = PlatformCmd.appUpdateCheck;
		this.requestId = requestId;
	}

}
