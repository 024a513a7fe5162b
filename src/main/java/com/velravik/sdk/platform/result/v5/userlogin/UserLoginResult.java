/*
 * Carries no payload; only the login command tag and the request id are set on the inherited
 * fields.
 */
package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 账号登录成功的结果
 */
public class UserLoginResult extends PlatformResult {

	public UserLoginResult(int requestId) {
		this.reqCmd = PlatformCmd.login;
		this.requestId = requestId;
	}
}
