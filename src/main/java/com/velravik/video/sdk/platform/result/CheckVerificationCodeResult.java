/*
 * Result for checking a verification code. The constructor stores checkVerificationCode and the
 * request id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckVerificationCode 的结果
 */
public class CheckVerificationCodeResult extends PlatformResult {

	public CheckVerificationCodeResult(int requestId) {
		this.reqCmd = PlatformCmd.checkVerificationCode;
		this.requestId = requestId;
	}

}
