/*
 * Holds the push status value returned for one request, tagged with the getMsgPushStatus command
 * and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.constant.PushStatus;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetMsgPushStatus 的结果
 */
public class GetMsgPushStatusResult extends PlatformResult {

	/**
	 * Sets only the tag and request id; arg1 stays null.
	 */
	public GetMsgPushStatusResult(int requestId) {
		this.reqCmd = PlatformCmd.getMsgPushStatus;
		this.requestId = requestId;
	}

	private PushStatus arg1;

	public GetMsgPushStatusResult(int requestId, PushStatus arg1) {
		this.reqCmd = PlatformCmd.getMsgPushStatus;
		this.requestId = requestId;
		this.arg1 = arg1;
	}

}
