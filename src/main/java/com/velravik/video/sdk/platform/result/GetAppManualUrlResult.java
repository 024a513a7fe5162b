/*
 * Result for fetching the app manual url. Both constructors tag it with getAppManualUrl and the
 * request id. The second also keeps a string argument.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetAppManualUrl 的结果
 */
public class GetAppManualUrlResult extends PlatformResult {

	public GetAppManualUrlResult(int requestId) {
		this.reqCmd = PlatformCmd.getAppManualUrl;
		this.requestId = requestId;
	}

	/**
	 * Null when the one-argument constructor is used; no getter reads it here.
	 */
	private String arg1;

	public GetAppManualUrlResult(int requestId, String arg1) {
		this.reqCmd = PlatformCmd.getAppManualUrl;
		this.requestId = requestId;
		this.arg1 = arg1;
	}

}
