/*
 * Builds a "UserForgetPwdCheck" call. User name, check code, new password and phone code are
 * copied as passed, with no hashing of the password here.
 */
package com.velravik.video.sdk.platform.request;

public class UserForgetPwdCheckRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
		public String check_code;
		public String new_pass;
		public String phone_code;
	}

	public UserForgetPwdCheckRequest(int requestId, String userName, String checkCode, String newPass, String phoneCode) {
		super("UserForgetPwdCheck", requestId);
		body.user_name = userName;
		body.check_code = checkCode;
		body.new_pass = newPass;
		body.phone_code = phoneCode;
	}

}
