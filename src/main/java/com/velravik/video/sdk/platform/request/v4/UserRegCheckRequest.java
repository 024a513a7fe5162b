/*
 * Builds a "UserRegCheck" call through V4BaseRequest. It shares its action name with the non-v4
 * class, but its body adds a password and location and uses the names username and verify_code.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 注册（v4）：手机区号、用户名、验证码、密码与位置；没有位置时发送","
 */
public class UserRegCheckRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String username;
		public String verify_code;
		public String password;
		public String location;
	}

	public UserRegCheckRequest(int requestId, String phoneCode, String username, String verifyCode, String password, Location location) {
		super("UserRegCheck", requestId);
		body.phone_code = phoneCode;
		body.username = username;
		body.verify_code = verifyCode;
		// The password is stored exactly as passed. No hashing happens in this class.
		body.password = password;
		body.location = location == null ? "," : location.toString();
	}
}
