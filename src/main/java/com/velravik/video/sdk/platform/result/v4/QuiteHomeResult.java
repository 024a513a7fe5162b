/*
 * Reply for the quiteHome command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * QuiteHome 的结果
 */
public class QuiteHomeResult extends PlatformResult {

	public QuiteHomeResult(int requestId) {
		this.reqCmd = PlatformCmd.quiteHome;
		this.requestId = requestId;
	}

}
