/*
 * Reply for the sysPushSetRead command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SysPushSetRead 的结果
 */
public class SysPushSetReadResult extends PlatformResult {

	public SysPushSetReadResult(int requestId) {
		this.reqCmd = PlatformCmd.sysPushSetRead;
		this.requestId = requestId;
	}

}
