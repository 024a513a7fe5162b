/*
 * Builds a "VerifyUserName" call through V4BaseRequest from a phone code, username, verify code
 * and a VerifyType.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.VerifyType;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class VerifyUserNameRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String username;
		public String verify_code;
		public int type;
	}

	public VerifyUserNameRequest(int requestId, String phoneCode, String username, String verifyCode, VerifyType type) {
		super("VerifyUserName", requestId);
		body.phone_code = phoneCode;
		body.username = username;
		body.verify_code = verifyCode;
		// A null VerifyType is sent as 0. Otherwise getNum() supplies the int, unlike the non-v4
		// class, which takes a raw int.
		body.type = type == null ? 0 : type.getNum();
	}

}
