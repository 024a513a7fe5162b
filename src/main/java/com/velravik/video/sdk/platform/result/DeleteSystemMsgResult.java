/*
 * Result for deleting system messages. Both constructors tag it with deleteSystemMsg and the
 * request id. The second also records an integer total.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteSystemMsg 的结果
 */
public class DeleteSystemMsgResult extends PlatformResult {

	public DeleteSystemMsgResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteSystemMsg;
		this.requestId = requestId;
	}

	/**
	 * Stays 0 when the one-argument constructor is used, so 0 alone does not show that the total
	 * was reported.
	 */
	private int total;

	public DeleteSystemMsgResult(int requestId, int total) {
		this.reqCmd = PlatformCmd.deleteSystemMsg;
		this.requestId = requestId;
		this.total = total;
	}

}
