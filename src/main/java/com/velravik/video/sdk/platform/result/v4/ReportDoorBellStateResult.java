/*
 * Reply for the reportDoorBellState command, carrying only the inherited command tag and the given
 * request id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ReportDoorBellState 的结果
 */
public class ReportDoorBellStateResult extends PlatformResult {

	public ReportDoorBellStateResult(int requestId) {
		this.reqCmd = PlatformCmd.reportDoorBellState;
		this.requestId = requestId;
	}

}
