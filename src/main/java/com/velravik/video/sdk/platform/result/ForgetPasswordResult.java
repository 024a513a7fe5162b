/*
 * Result for a forgotten-password request. The constructor stores forgetPassword and the request
 * id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ForgetPassword 的结果
 */
public class ForgetPasswordResult extends PlatformResult {

	public ForgetPasswordResult(int requestId) {
		this.reqCmd = PlatformCmd.forgetPassword;
		this.requestId = requestId;
	}

}
