/*
 * Builds a "UserRegV2" call. Unlike UserRegRequest, its body has no password field, only phone
 * code, user name, user type and manufacturer code.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.UserType;
public class UserRegV2Request extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String user_name;
		public int user_type;
		public String manufacturer_code;
	}

	public UserRegV2Request(int requestId, String phoneCode, String userName, UserType userType, String manufacturerCode) {
		super("UserRegV2", requestId);
		body.phone_code = phoneCode;
		body.user_name = userName;
		// A null UserType is sent as 0 instead of reaching getNum().
		body.user_type = userType == null ? 0 : userType.getNum();
		body.manufacturer_code = manufacturerCode;
	}

}
