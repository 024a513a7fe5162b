/*
 * Reply for the userRegist command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserRegist 的结果
 */
public class UserRegistResult extends PlatformResult {

	public UserRegistResult(int requestId) {
		this.reqCmd = PlatformCmd.userRegist;
		this.requestId = requestId;
	}

}
