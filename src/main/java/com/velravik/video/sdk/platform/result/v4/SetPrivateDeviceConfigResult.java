/*
 * Reply for the setPrivateDeviceConfig command: both constructors set the inherited command tag
 * and request id, and the second also stores an integer code, which otherwise stays 0.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetPrivateDeviceConfig 的结果
 */
public class SetPrivateDeviceConfigResult extends PlatformResult {

	public SetPrivateDeviceConfigResult(int requestId) {
		this.reqCmd = PlatformCmd.setPrivateDeviceConfig;
		this.requestId = requestId;
	}

	private int code;

	public SetPrivateDeviceConfigResult(int requestId, int code) {
		this.reqCmd = PlatformCmd.setPrivateDeviceConfig;
		this.requestId = requestId;
		this.code = code;
	}

}
