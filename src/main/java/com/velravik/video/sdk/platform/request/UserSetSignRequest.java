/*
 * Builds a "UserSetSign" call whose body carries only new_sign, copied as given.
 */
package com.velravik.video.sdk.platform.request;

public class UserSetSignRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String new_sign;
	}

	public UserSetSignRequest(int requestId, String newSign) {
		super("UserSetSign", requestId);
		body.new_sign = newSign;
	}

}
