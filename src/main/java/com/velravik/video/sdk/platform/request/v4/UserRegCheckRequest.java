package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserRegCheckRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String phnoe;
		public String username;
		public String verify_code;
		public String password;
		public Location location;
	}

	public UserRegCheckRequest(int requestId, String phnoe, String username, String verifyCode, String password, Location location) {
		super("UserRegCheck", requestId);
		body.phnoe = phnoe;
		body.username = username;
		body.verify_code = verifyCode;
		body.password = password;
		body.location = location;
	}

}
