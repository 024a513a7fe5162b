/*
 * Holds the reply to obtainTime: both constructors set reqCmd to PlatformCmd.obtainTime and store
 * requestId, and the two-argument form also keeps a Long arg1.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTime 的结果
 */
public class ObtainTimeResult extends PlatformResult {
	private Long arg1;

	public ObtainTimeResult(int requestId, Long arg1) {
		this.reqCmd = PlatformCmd.obtainTime;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Here arg1 stays null.
	 */
	public ObtainTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTime;
		this.requestId = requestId;
	}

}
