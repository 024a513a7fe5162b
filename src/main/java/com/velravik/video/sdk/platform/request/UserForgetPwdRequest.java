/*
 * Builds a "UserForgetPwd" call from a user name and phone code, both stored unchanged.
 */
package com.velravik.video.sdk.platform.request;

public class UserForgetPwdRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
		public String phone_code;
	}

	public UserForgetPwdRequest(int requestId, String userName, String phoneCode) {
		super("UserForgetPwd", requestId);
		body.user_name = userName;
		body.phone_code = phoneCode;
	}

}
