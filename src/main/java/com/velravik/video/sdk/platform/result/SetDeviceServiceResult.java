/*
 * Carries the reply to a device service setting, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetDeviceService 的结果
 */
public class SetDeviceServiceResult extends PlatformResult {

	public SetDeviceServiceResult(int requestId) {
		this.reqCmd = PlatformCmd.setDeviceService;
		this.requestId = requestId;
	}

}
