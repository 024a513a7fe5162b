/*
 * Builds a "UserDeviceShareDel" call whose body holds only the device id passed in.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceShareDelRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
	}

	public UserDeviceShareDelRequest(int requestId, String deviceId) {
		super("UserDeviceShareDel", requestId);
		body.device_id = deviceId;
	}

}
