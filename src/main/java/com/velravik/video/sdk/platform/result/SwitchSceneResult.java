/*
 * Carries the reply to a scene switch, holding only the inherited command tag and request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SwitchScene 的结果
 */
public class SwitchSceneResult extends PlatformResult {

	public SwitchSceneResult(int requestId) {
		this.reqCmd = PlatformCmd.switchScene;
		this.requestId = requestId;
	}

}
