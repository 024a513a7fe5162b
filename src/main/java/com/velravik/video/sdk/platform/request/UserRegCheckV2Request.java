/*
 * Builds a "UserRegCheckV2" call from a phone code, user name, password, verification code and
 * location. Only the location is converted, into a string.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.entity.Location;
public class UserRegCheckV2Request extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String phone_code;
		public String user_name;
		public String pass_word;
		public String verification_code;
		public String location;
	}

	public UserRegCheckV2Request(int requestId, String phoneCode, String userName, String passWord, String verificationCode, Location location) {
		super("UserRegCheckV2", requestId);
		body.phone_code = phoneCode;
		body.user_name = userName;
		body.pass_word = passWord;
		body.verification_code = verificationCode;
		// A null Location is sent as ",". Any other Location is turned into text by its
		// toString().
		body.location = location == null ? "," : location.toString();
	}

}
