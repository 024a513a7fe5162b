/*
 * Reply for the setHome command, carrying only the inherited command tag and the given request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetHome 的结果
 */
public class SetHomeResult extends PlatformResult {

	public SetHomeResult(int requestId) {
		this.reqCmd = PlatformCmd.setHome;
		this.requestId = requestId;
	}

}
