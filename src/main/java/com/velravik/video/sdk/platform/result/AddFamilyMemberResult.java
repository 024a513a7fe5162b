/*
 * Result for adding a family member. The constructor stores the addFamilyMember command and the
 * request id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * AddFamilyMember 的结果
 */
public class AddFamilyMemberResult extends PlatformResult {

	public AddFamilyMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.addFamilyMember;
		this.requestId = requestId;
	}

}
