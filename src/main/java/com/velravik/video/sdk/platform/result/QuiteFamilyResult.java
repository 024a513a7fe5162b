/*
 * Carries the reply to a quiteFamily request, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * QuiteFamily 的结果
 */
public class QuiteFamilyResult extends PlatformResult {

	public QuiteFamilyResult(int requestId) {
		this.reqCmd = PlatformCmd.quiteFamily;
		this.requestId = requestId;
	}

}
