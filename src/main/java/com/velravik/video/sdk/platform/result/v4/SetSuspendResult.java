/*
 * Reply for the setSuspend command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSuspend 的结果
 */
public class SetSuspendResult extends PlatformResult {

	public SetSuspendResult(int requestId) {
		this.reqCmd = PlatformCmd.setSuspend;
		this.requestId = requestId;
	}

}
