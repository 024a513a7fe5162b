/*
 * Carries the tokens for one request and tags the inherited fields with the getCloudSecurityTokens
 * command and the request id.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 云录像下载凭证的结果
 */
public class GetCloudSecurityTokensResult extends PlatformResult {
	/**
	 * Whatever getBodyAsList returned in CloudService, stored and handed back unchanged.
	 */
	private List<CloudSecurityToken> cloudSecurityTokens;

	public GetCloudSecurityTokensResult(int requestId, List<CloudSecurityToken> cloudSecurityTokens) {
		this.reqCmd = PlatformCmd.getCloudSecurityTokens;
		this.requestId = requestId;
		this.cloudSecurityTokens = cloudSecurityTokens;
	}

	public List<CloudSecurityToken> getCloudSecurityTokens() {
		return cloudSecurityTokens;
	}
}
