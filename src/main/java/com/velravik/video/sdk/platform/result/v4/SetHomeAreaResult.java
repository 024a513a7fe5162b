/*
 * Reply for the setHomeArea command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetHomeArea 的结果
 */
public class SetHomeAreaResult extends PlatformResult {

	public SetHomeAreaResult(int requestId) {
		this.reqCmd = PlatformCmd.setHomeArea;
		this.requestId = requestId;
	}

}
