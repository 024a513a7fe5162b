/*
 * Reply for the userRegCheck command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserRegCheck 的结果
 */
public class UserRegCheckResult extends PlatformResult {

	public UserRegCheckResult(int requestId) {
		this.reqCmd = PlatformCmd.userRegCheck;
		this.requestId = requestId;
	}

}
