/*
 * Builds a "UserRegCheck" call. The constructor copies the user name, active code and phone code
 * into body unchanged.
 */
package com.velravik.video.sdk.platform.request;

/**
 * 注册第二步：用户名与收到的验证码
 */
public class UserRegCheckRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
		public String active_code;
		public String phone_code;
	}

	public UserRegCheckRequest(int requestId, String userName, String activeCode, String phoneCode) {
		super("UserRegCheck", requestId);
		body.user_name = userName;
		body.active_code = activeCode;
		body.phone_code = phoneCode;
	}
}
