/*
 * Carries the reply to a user info request in one of three forms: request id only, request id with
 * the user info, or request id with an error code and HTTP exception.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.entity.UserInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetUserInfo 的结果
 */
public class GetUserInfoResult extends PlatformResult {

	public GetUserInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getUserInfo;
		this.requestId = requestId;
	}

	private UserInfo userInfo;

	public GetUserInfoResult(int requestId, UserInfo userInfo) {
		this.reqCmd = PlatformCmd.getUserInfo;
		this.requestId = requestId;
		this.userInfo = userInfo;
	}

	private Object arg2;


	private int arg1;
	private HttpException exception;

	/**
	 * Stores arg1 and exception into the inherited errorCode and httpException fields, not into
	 * the same-named fields declared in this class.
	 */
	public GetUserInfoResult(int arg0, int arg1, HttpException exception) {
		this.reqCmd = PlatformCmd.getUserInfo;
		this.requestId = arg0;
		this.errorCode = arg1;
		this.httpException = exception;
	}

}
