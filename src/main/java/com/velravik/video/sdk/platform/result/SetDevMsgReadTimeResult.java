/*
 * Carries the reply to a device message read time update, holding only the inherited command tag
 * and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetDevMsgReadTime 的结果
 */
public class SetDevMsgReadTimeResult extends PlatformResult {

	public SetDevMsgReadTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.setDevMsgReadTime;
		this.requestId = requestId;
	}

}
