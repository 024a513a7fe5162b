/*
 * Reply for the removeHomeArea command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RemoveHomeArea 的结果
 */
public class RemoveHomeAreaResult extends PlatformResult {

	public RemoveHomeAreaResult(int requestId) {
		this.reqCmd = PlatformCmd.removeHomeArea;
		this.requestId = requestId;
	}

}
