/*
 * Carries the reply to a member status change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetMemberStatus 的结果
 */
public class SetMemberStatusResult extends PlatformResult {

	public SetMemberStatusResult(int requestId) {
		this.reqCmd = PlatformCmd.setMemberStatus;
		this.requestId = requestId;
	}

}
