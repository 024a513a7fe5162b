/*
 * Builds a "UserInfo" call for a single user name, copied as given.
 */
package com.velravik.video.sdk.platform.request;

public class UserInfoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
	}

	public UserInfoRequest(int requestId, String userName) {
		super("UserInfo", requestId);
		body.user_name = userName;
	}

}
