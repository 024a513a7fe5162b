/*
 * Reply for the pushSetRead command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * PushSetRead 的结果
 */
public class PushSetReadResult extends PlatformResult {

	public PushSetReadResult(int requestId) {
		this.reqCmd = PlatformCmd.pushSetRead;
		this.requestId = requestId;
	}

}
