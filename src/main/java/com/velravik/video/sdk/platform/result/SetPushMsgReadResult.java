/*
 * Carries the reply to marking push messages read, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetPushMsgRead 的结果
 */
public class SetPushMsgReadResult extends PlatformResult {

	public SetPushMsgReadResult(int requestId) {
		this.reqCmd = PlatformCmd.setPushMsgRead;
		this.requestId = requestId;
	}

}
