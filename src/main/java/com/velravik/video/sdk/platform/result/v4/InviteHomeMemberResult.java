/*
 * Reply for the inviteHomeMember command, carrying just the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * InviteHomeMember 的结果
 */
public class InviteHomeMemberResult extends PlatformResult {

	public InviteHomeMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.inviteHomeMember;
		this.requestId = requestId;
	}

}
