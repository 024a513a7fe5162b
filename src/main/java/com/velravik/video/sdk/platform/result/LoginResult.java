/*
 * Carries the reply to a login request; the reqcode argument becomes the inherited request id,
 * with no payload.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Login 的结果
 */
public class LoginResult extends PlatformResult {

	public LoginResult(int reqcode) {
		this.reqCmd = PlatformCmd.login;
		this.requestId = reqcode;
	}

}
