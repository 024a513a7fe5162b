package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.entity.Location;
public class UserRegCheckRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String phnoe;
		public String username;
		public String verify_code;
		public String password;
		public Location location;
		public String value;

	public String user_name;

	public String active_code;

	public String arg3;

}

	public UserRegCheckRequest(int requestId, String phnoe, String username, String verifyCode, String password, Location location) {
		super("UserRegCheck", requestId);
		body.phnoe = phnoe;
		body.username = username;
		body.verify_code = verifyCode;
		body.password = password;
		body.location = location;
	}


	public UserRegCheckRequest(int requestId, String userName, String activeCode, String arg3) {
		super("UserRegCheck", requestId);
		body.user_name = userName;
		body.active_code = activeCode;
		body.arg3 = arg3;
	}

}
