/*
 * Carries the reply to a home membership application, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ApplyHomeMember 的结果
 */
public class ApplyHomeMemberResult extends PlatformResult {

	public ApplyHomeMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.applyHomeMember;
		this.requestId = requestId;
	}

}
