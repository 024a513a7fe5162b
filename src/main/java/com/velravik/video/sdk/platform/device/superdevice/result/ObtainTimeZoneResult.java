/*
 * Holds the reply to obtainTimeZone: each constructor pins reqCmd to PlatformCmd.obtainTimeZone
 * and records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTimeZone 的结果
 */
public class ObtainTimeZoneResult extends PlatformResult {
	private Integer arg1;

	public ObtainTimeZoneResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTimeZone;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 remains null.
	 */
	public ObtainTimeZoneResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTimeZone;
		this.requestId = requestId;
	}

}
