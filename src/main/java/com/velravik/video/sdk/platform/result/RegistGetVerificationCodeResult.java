/*
 * Carries the reply to a registGetVerificationCode request, with no payload beyond the inherited
 * command tag and request id set here.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RegistGetVerificationCode 的结果
 */
public class RegistGetVerificationCodeResult extends PlatformResult {

	public RegistGetVerificationCodeResult(int requestId) {
		this.reqCmd = PlatformCmd.registGetVerificationCode;
		this.requestId = requestId;
	}

}
