/*
 * Builds a "UserSetLike" call through V4BaseRequest. Here value is a String, whereas the non-v4
 * class uses an int.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserSetLikeRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String value;
	}

	public UserSetLikeRequest(int requestId, String deviceId, String value) {
		super("UserSetLike", requestId);
		body.device_id = deviceId;
		body.value = value;
	}

}
