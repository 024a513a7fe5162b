/*
 * Carries the reply to a security setting change, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSecurity 的结果
 */
public class SetSecurityResult extends PlatformResult {

	public SetSecurityResult(int requestId) {
		this.reqCmd = PlatformCmd.setSecurity;
		this.requestId = requestId;
	}

}
