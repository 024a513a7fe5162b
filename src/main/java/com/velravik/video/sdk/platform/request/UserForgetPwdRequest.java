package com.velravik.video.sdk.platform.request;

public class UserForgetPwdRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String user_name;
		public String arg2;
	}

	public UserForgetPwdRequest(int requestId, String userName, String arg2) {
		super("UserForgetPwd", requestId);
		body.user_name = userName;
		body.arg2 = arg2;
	}

}
