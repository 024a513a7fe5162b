/*
 * Carries the reply to a device-auth login request, holding only the command tag and request id
 * set at construction.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * LoginWithDevAuth 的结果
 */
public class LoginWithDevAuthResult extends PlatformResult {

	public LoginWithDevAuthResult(int requestId) {
		this.reqCmd = PlatformCmd.loginWithDevAuth;
		this.requestId = requestId;
	}

}
