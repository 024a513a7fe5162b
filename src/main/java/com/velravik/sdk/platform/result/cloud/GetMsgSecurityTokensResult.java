package com.velravik.sdk.platform.result.cloud;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetMsgSecurityTokens 的结果
 */
public class GetMsgSecurityTokensResult extends PlatformResult {
	private String msgSecurityTokens;

	public String getMsgSecurityTokens() {
		return msgSecurityTokens;
	}

}
