/*
 * Holds a security reply, a SecurityType value and a body string, tagged with the getSecurity
 * command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSecurity 的结果
 */
public class GetSecurityResult extends PlatformResult {

	/**
	 * Leaves arg1 and securityBody null.
	 */
	public GetSecurityResult(int requestId) {
		this.reqCmd = PlatformCmd.getSecurity;
		this.requestId = requestId;
	}

	private SecurityType arg1;
	private String securityBody;

	public GetSecurityResult(int requestId, SecurityType arg1, String securityBody) {
		this.reqCmd = PlatformCmd.getSecurity;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.securityBody = securityBody;
	}

}
