/*
 * Builds a "UserSetLike" call for a device. Here value is an int, whereas the v4 class of the same
 * name sends a String.
 */
package com.velravik.video.sdk.platform.request;

public class UserSetLikeRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public int value;
	}

	public UserSetLikeRequest(int requestId, String deviceId, int value) {
		super("UserSetLike", requestId);
		body.device_id = deviceId;
		body.value = value;
	}

}
