/*
 * Result for the v2 registration check. The constructor stores checkRegistV2 and the request id in
 * inherited PlatformResult fields.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckRegistV2 的结果
 */
public class CheckRegistV2Result extends PlatformResult {

	public CheckRegistV2Result(int requestId) {
		this.reqCmd = PlatformCmd.checkRegistV2;
		this.requestId = requestId;
	}

}
