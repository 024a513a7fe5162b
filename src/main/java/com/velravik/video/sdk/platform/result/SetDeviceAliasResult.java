/*
 * Carries the reply to a device alias change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetDeviceAlias 的结果
 */
public class SetDeviceAliasResult extends PlatformResult {

	public SetDeviceAliasResult(int requestId) {
		this.reqCmd = PlatformCmd.setDeviceAlias;
		this.requestId = requestId;
	}

}
