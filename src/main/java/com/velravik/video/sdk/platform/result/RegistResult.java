/*
 * Carries the reply to a regist request, holding only the inherited command tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Regist 的结果
 */
public class RegistResult extends PlatformResult {

	public RegistResult(int requestId) {
		this.reqCmd = PlatformCmd.regist;
		this.requestId = requestId;
	}

}
