/*
 * Carries the reply to a multi-user info request, with its command tag, request id and, in the
 * two-argument form, the list of user info objects as passed.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.UserInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetUserInfos 的结果
 */
public class GetUserInfosResult extends PlatformResult {

	/**
	 * userInfoList stays null here.
	 */
	public GetUserInfosResult(int requestId) {
		this.reqCmd = PlatformCmd.getUserInfos;
		this.requestId = requestId;
	}

	private List<UserInfo> userInfoList;

	public GetUserInfosResult(int requestId, List<UserInfo> userInfoList) {
		this.reqCmd = PlatformCmd.getUserInfos;
		this.requestId = requestId;
		this.userInfoList = userInfoList;
	}

}
