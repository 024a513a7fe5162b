/*
 * Reply for the verifyUserName command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * VerifyUserName 的结果
 */
public class VerifyUserNameResult extends PlatformResult {

	public VerifyUserNameResult(int requestId) {
		this.reqCmd = PlatformCmd.verifyUserName;
		this.requestId = requestId;
	}

}
