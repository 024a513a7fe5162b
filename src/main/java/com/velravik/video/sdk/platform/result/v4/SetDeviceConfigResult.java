/*
 * Reply for the setDeviceConfig command: both constructors set the inherited command tag and
 * request id, and the second also stores an integer code, which otherwise stays 0.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetDeviceConfig 的结果
 */
public class SetDeviceConfigResult extends PlatformResult {

	public SetDeviceConfigResult(int requestId) {
		this.reqCmd = PlatformCmd.setDeviceConfig;
		this.requestId = requestId;
	}

	private int code;

	public SetDeviceConfigResult(int requestId, int code) {
		this.reqCmd = PlatformCmd.setDeviceConfig;
		this.requestId = requestId;
		this.code = code;
	}

}
