/*
 * Carries the reply to an account sign change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetAccountSign 的结果
 */
public class SetAccountSignResult extends PlatformResult {

	public SetAccountSignResult(int requestId) {
		this.reqCmd = PlatformCmd.setAccountSign;
		this.requestId = requestId;
	}

}
