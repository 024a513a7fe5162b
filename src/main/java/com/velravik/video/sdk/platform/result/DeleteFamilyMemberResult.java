/*
 * Result for deleting a family member. The constructor stores deleteFamilyMember and the request
 * id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteFamilyMember 的结果
 */
public class DeleteFamilyMemberResult extends PlatformResult {

	public DeleteFamilyMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteFamilyMember;
		this.requestId = requestId;
	}

}
