/*
 * Result for confirming a family member. The constructor stores confirmFamilyMember and the
 * request id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ConfirmFamilyMember 的结果
 */
public class ConfirmFamilyMemberResult extends PlatformResult {

	public ConfirmFamilyMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.confirmFamilyMember;
		this.requestId = requestId;
	}

}
