/*
 * Builds a "UserReg" call from a user name, password, user type, manufacturer code and phone code.
 * The password is sent as passed.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.UserType;
public class UserRegRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
		public String password;
		public int user_type;
		public String manufacturer_code;
		public String phone_code;
	}

	public UserRegRequest(int requestId, String userName, String password, UserType userType, String manufacturerCode, String phoneCode) {
		super("UserReg", requestId);
		body.user_name = userName;
		body.password = password;
		// A null UserType becomes 0. Otherwise getNum() supplies the int.
		body.user_type = userType == null ? 0 : userType.getNum();
		body.manufacturer_code = manufacturerCode;
		body.phone_code = phoneCode;
	}

}
