/*
 * Carries the reply to a password change request, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ModifyPassword 的结果
 */
public class ModifyPasswordResult extends PlatformResult {

	public ModifyPasswordResult(int requestId) {
		this.reqCmd = PlatformCmd.modifyPassword;
		this.requestId = requestId;
	}

}
