/*
 * Carries the reply to an account portrait change, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetAccountPortrait 的结果
 */
public class SetAccountPortraitResult extends PlatformResult {

	public SetAccountPortraitResult(int requestId) {
		this.reqCmd = PlatformCmd.setAccountPortrait;
		this.requestId = requestId;
	}

}
