/*
 * Builds a "UserEdit" call whose body carries only new_pass, stored as given with no hashing in
 * this class.
 */
package com.velravik.video.sdk.platform.request;

public class UserEditRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String new_pass;
	}

	public UserEditRequest(int requestId, String newPass) {
		super("UserEdit", requestId);
		body.new_pass = newPass;
	}

}
