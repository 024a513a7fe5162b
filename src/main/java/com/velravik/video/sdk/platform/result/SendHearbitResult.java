/*
 * Carries the reply to a sendHearbit request, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SendHearbit 的结果
 */
public class SendHearbitResult extends PlatformResult {

	public SendHearbitResult(int requestId) {
		this.reqCmd = PlatformCmd.sendHearbit;
		this.requestId = requestId;
	}

}
