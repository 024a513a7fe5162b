/*
 * Holds the reply to obtainTimeSeason: each constructor pins reqCmd to
 * PlatformCmd.obtainTimeSeason and records requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTimeSeason 的结果
 */
public class ObtainTimeSeasonResult extends PlatformResult {
	private Integer arg1;

	public ObtainTimeSeasonResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTimeSeason;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 remains null.
	 */
	public ObtainTimeSeasonResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTimeSeason;
		this.requestId = requestId;
	}

}
