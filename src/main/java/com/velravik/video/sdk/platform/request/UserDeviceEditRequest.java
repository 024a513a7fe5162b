/*
 * Builds a "UserDeviceEdit" call that pairs a device id with a new like_name. The field names and
 * action match the v4 class of the same name.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceEditRequest extends BaseVideoRequest {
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
