/*
 * Carries the reply to removing a home member, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DelHomeMember 的结果
 */
public class DelHomeMemberResult extends PlatformResult {

	public DelHomeMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.delHomeMember;
		this.requestId = requestId;
	}

}
