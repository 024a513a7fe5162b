/*
 * Carries the reply to a message push status change, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetMsgPushStatus 的结果
 */
public class SetMsgPushStatusResult extends PlatformResult {

	public SetMsgPushStatusResult(int requestId) {
		this.reqCmd = PlatformCmd.setMsgPushStatus;
		this.requestId = requestId;
	}

}
