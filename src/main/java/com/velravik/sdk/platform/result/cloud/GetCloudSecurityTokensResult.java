package com.velravik.sdk.platform.result.cloud;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudSecurityTokens 的结果
 */
public class GetCloudSecurityTokensResult extends PlatformResult {
	private String cloudSecurityTokens;

	public String getCloudSecurityTokens() {
		return cloudSecurityTokens;
	}

}
