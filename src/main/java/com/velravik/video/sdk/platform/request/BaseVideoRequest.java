/*
 * Superclass of the non-v4 request classes shown here. Both constructors only forward to
 * BaseRequest, and the static helper builds a login key from nested MD5 digests.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.base.BaseRequest;
import com.velravik.video.sdk.utils.MD5Util;

/**
 * apiv3用户接口的请求
 */
public class BaseVideoRequest extends BaseRequest {

	public BaseVideoRequest(String action, int requestId) {
		super(action, requestId);
	}

	public BaseVideoRequest(String action, int requestId, int page, int totalNum) {
		super(action, requestId, page, totalNum);
	}

	/**
	 * 登录用的会话密钥：用户名与密码的MD5组合
	 */
	public static String createSessionKey(String username, String password) {
		// A null password is hashed as "". For user "bob" the input is "bob:" followed by md5 of
		// the password. A null username is concatenated as the text "null".
		return MD5Util.md5(username + ":" + MD5Util.md5(password == null ? "" : password));
	}
}
