/*
 * Carries the reply to a suspend level change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSuspendLevel 的结果
 */
public class SetSuspendLevelResult extends PlatformResult {

	public SetSuspendLevelResult(int requestId) {
		this.reqCmd = PlatformCmd.setSuspendLevel;
		this.requestId = requestId;
	}

}
