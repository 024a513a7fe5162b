/*
 * Result for the forgotten-password check. The constructor stores the checkForgetPassword command
 * and the request id in inherited PlatformResult fields.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckForgetPassword 的结果
 */
public class CheckForgetPasswordResult extends PlatformResult {

	public CheckForgetPasswordResult(int requestId) {
		this.reqCmd = PlatformCmd.checkForgetPassword;
		this.requestId = requestId;
	}

}
