/*
 * Carries two night mode time values read back for obtainNightModeTime, both boxed, so either can
 * be null.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainNightModeTime 的结果
 */
public class ObtainNightModeTimeResult extends PlatformResult {
	private Integer arg1;
	private Integer arg2;

	public ObtainNightModeTimeResult(int requestId, Integer arg1, Integer arg2) {
		this.reqCmd = PlatformCmd.obtainNightModeTime;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}


	/**
	 * Leaves both args null when only the request id is given.
	 */
	public ObtainNightModeTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainNightModeTime;
		this.requestId = requestId;
	}

}
