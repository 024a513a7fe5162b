/*
 * Reply for the handleHomeInvitation command, holding only the inherited command tag and the
 * request id passed in.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * HandleHomeInvitation 的结果
 */
public class HandleHomeInvitationResult extends PlatformResult {

	public HandleHomeInvitationResult(int requestId) {
		this.reqCmd = PlatformCmd.handleHomeInvitation;
		this.requestId = requestId;
	}

}
