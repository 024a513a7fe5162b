/*
 * Carries no payload; the constructor sets only the logout command tag and the request id on the
 * inherited fields.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 账号登出的结果
 */
public class UserLogoutResult extends PlatformResult {

	public UserLogoutResult(int requestId) {
		this.reqCmd = PlatformCmd.logout;
		this.requestId = requestId;
	}
}
