/*
 * Carries the reply to marking system messages read, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSystemMsgRead 的结果
 */
public class SetSystemMsgReadResult extends PlatformResult {

	public SetSystemMsgReadResult(int requestId) {
		this.reqCmd = PlatformCmd.setSystemMsgRead;
		this.requestId = requestId;
	}

}
