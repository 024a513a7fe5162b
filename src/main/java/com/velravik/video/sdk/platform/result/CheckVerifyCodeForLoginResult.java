/*
 * Result for checking a login verification code. The constructor stores checkVerifyCodeForLogin
 * and the request id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckVerifyCodeForLogin 的结果
 */
public class CheckVerifyCodeForLoginResult extends PlatformResult {

	public CheckVerifyCodeForLoginResult(int requestId) {
		this.reqCmd = PlatformCmd.checkVerifyCodeForLogin;
		this.requestId = requestId;
	}

}
