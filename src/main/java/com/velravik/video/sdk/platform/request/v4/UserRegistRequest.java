/*
 * Builds a "UserRegist" call through V4BaseRequest from a phone code, user name, registration type
 * and manufacture code.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserRegistRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String user_name;
		public int reg_type;
		public String manufacture_code;
	}

	public UserRegistRequest(int requestId, String phoneCode, String userName, UserRegistType regType, String manufactureCode) {
		super("UserRegist", requestId);
		body.phone_code = phoneCode;
		body.user_name = userName;
		// A null UserRegistType is sent as 0. Otherwise getNum() supplies the int.
		body.reg_type = regType == null ? 0 : regType.getNum();
		body.manufacture_code = manufactureCode;
	}

}
