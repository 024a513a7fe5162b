/*
 * Carries the reply to a door bell action report; the cookie argument is stored as the inherited
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ReportDoorBellAction 的结果
 */
public class ReportDoorBellActionResult extends PlatformResult {

	public ReportDoorBellActionResult(int cookie) {
		this.reqCmd = PlatformCmd.reportDoorBellAction;
		this.requestId = cookie;
	}

}
