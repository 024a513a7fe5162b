/*
 * Reply for the setMemRemark command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetMemRemark 的结果
 */
public class SetMemRemarkResult extends PlatformResult {

	public SetMemRemarkResult(int requestId) {
		this.reqCmd = PlatformCmd.setMemRemark;
		this.requestId = requestId;
	}

}
