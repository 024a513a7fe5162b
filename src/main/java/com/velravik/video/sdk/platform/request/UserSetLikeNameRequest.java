/*
 * Builds a "UserSetLikeName" call whose body carries only new_name, copied as given.
 */
package com.velravik.video.sdk.platform.request;

public class UserSetLikeNameRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String new_name;
	}

	public UserSetLikeNameRequest(int requestId, String newName) {
		super("UserSetLikeName", requestId);
		body.new_name = newName;
	}

}
