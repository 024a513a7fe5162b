/*
 * Builds a "UserDeviceEdit" call through V4BaseRequest that pairs a device id with a new
 * like_name, both copied unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserDeviceEditRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String like_name;
	}

	public UserDeviceEditRequest(int requestId, String deviceId, String likeName) {
		super("UserDeviceEdit", requestId);
		body.device_id = deviceId;
		body.like_name = likeName;
	}

}
