/*
 * Builds a "VerifyUserName" call from a phone code, username, verify code and a raw int type. The
 * v4 class takes a VerifyType and converts it instead.
 */
package com.velravik.video.sdk.platform.request;

public class VerifyUserNameRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String username;
		public String verify_code;
		public int type;
	}

	public VerifyUserNameRequest(int requestId, String phoneCode, String username, String verifyCode, int type) {
		super("VerifyUserName", requestId);
		body.phone_code = phoneCode;
		body.username = username;
		body.verify_code = verifyCode;
		body.type = type;
	}



}
