/*
 * Carries the reply to marking system messages read via the V2 command, holding only the command
 * tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSysMsgReadV2 的结果
 */
public class SetSysMsgReadV2Result extends PlatformResult {

	public SetSysMsgReadV2Result(int requestId) {
		this.reqCmd = PlatformCmd.setSysMsgReadV2;
		this.requestId = requestId;
	}

}
