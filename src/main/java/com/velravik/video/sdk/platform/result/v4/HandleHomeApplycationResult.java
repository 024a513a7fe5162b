/*
 * Reply for the handleHomeApplycation command, holding only the inherited command tag and the
 * request id passed in.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * HandleHomeApplycation 的结果
 */
public class HandleHomeApplycationResult extends PlatformResult {

	public HandleHomeApplycationResult(int requestId) {
		this.reqCmd = PlatformCmd.handleHomeApplycation;
		this.requestId = requestId;
	}

}
