/*
 * Result for adding a feedback issue. Both constructors tag it with addFeedbackIssue and the
 * request id. The second one also keeps an extra integer.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AddFeedbackIssue 的结果
 */
public class AddFeedbackIssueResult extends PlatformResult {

	public AddFeedbackIssueResult(int requestId) {
		this.reqCmd = PlatformCmd.addFeedbackIssue;
		this.requestId = requestId;
	}

	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	private int arg1;

	public AddFeedbackIssueResult(int requestId, int arg1) {
		this.reqCmd = PlatformCmd.addFeedbackIssue;
		this.requestId = requestId;
		this.arg1 = arg1;
	}

}
