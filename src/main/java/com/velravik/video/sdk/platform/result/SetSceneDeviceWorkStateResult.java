/*
 * Carries the reply to a scene device work state change, holding only the inherited command tag
 * and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetSceneDeviceWorkState 的结果
 */
public class SetSceneDeviceWorkStateResult extends PlatformResult {

	public SetSceneDeviceWorkStateResult(int requestId) {
		this.reqCmd = PlatformCmd.setSceneDeviceWorkState;
		this.requestId = requestId;
	}

}
