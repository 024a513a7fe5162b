/*
 * Carries the reply to a login verification code request, holding only the inherited command tag
 * and the request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RequestVerifyCodeForLogin 的结果
 */
public class RequestVerifyCodeForLoginResult extends PlatformResult {

	public RequestVerifyCodeForLoginResult(int requestId) {
		this.reqCmd = PlatformCmd.requestVerifyCodeForLogin;
		this.requestId = requestId;
	}

}
