/*
 * Result for adding an attachment to a feedback issue. The constructor stores the
 * addFeedbackIssueAttachment command and the request id in inherited PlatformResult fields.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AddFeedbackIssueAttachment 的结果
 */
public class AddFeedbackIssueAttachmentResult extends PlatformResult {

	public AddFeedbackIssueAttachmentResult(int requestId) {
		this.reqCmd = PlatformCmd.addFeedbackIssueAttachment;
		this.requestId = requestId;
	}

}
