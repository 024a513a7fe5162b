/*
 * Carries the reply to a member remark change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetMemberRemark 的结果
 */
public class SetMemberRemarkResult extends PlatformResult {

	public SetMemberRemarkResult(int requestId) {
		this.reqCmd = PlatformCmd.setMemberRemark;
		this.requestId = requestId;
	}

}
