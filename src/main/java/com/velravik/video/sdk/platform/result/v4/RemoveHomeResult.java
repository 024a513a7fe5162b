/*
 * Reply for the removeHome command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RemoveHome 的结果
 */
public class RemoveHomeResult extends PlatformResult {

	public RemoveHomeResult(int requestId) {
		this.reqCmd = PlatformCmd.removeHome;
		this.requestId = requestId;
	}

}
