/*
 * Result for the registration check. The constructor stores checkRegist and the request id in
 * fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckRegist 的结果
 */
public class CheckRegistResult extends PlatformResult {

	public CheckRegistResult(int requestId) {
		this.reqCmd = PlatformCmd.checkRegist;
		this.requestId = requestId;
	}

}
