/*
 * Builds a "CheckVerifyCodeForLogin" call. The verification code and user name go into body
 * exactly as passed, including nulls.
 */
package com.velravik.video.sdk.platform.request;

public class CheckVerifyCodeForLoginRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String verification_code;
		public String user_name;
	}

	public CheckVerifyCodeForLoginRequest(int requestId, String verificationCode, String userName) {
		super("CheckVerifyCodeForLogin", requestId);
		body.verification_code = verificationCode;
		body.user_name = userName;
	}

}
