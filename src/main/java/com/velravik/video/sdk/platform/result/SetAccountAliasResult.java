/*
 * Carries the reply to an account alias change, holding only the inherited command tag and request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetAccountAlias 的结果
 */
public class SetAccountAliasResult extends PlatformResult {

	public SetAccountAliasResult(int requestId) {
		this.reqCmd = PlatformCmd.setAccountAlias;
		this.requestId = requestId;
	}

}
