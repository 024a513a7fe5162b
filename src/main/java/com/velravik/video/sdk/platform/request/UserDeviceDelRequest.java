/*
 * Builds a "UserDeviceDel" call for one device id. A v4 class with the same name sends this action
 * through V4BaseRequest.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceDelRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
	}

	public UserDeviceDelRequest(int requestId, String deviceId) {
		super("UserDeviceDel", requestId);
		body.device_id = deviceId;
	}

}
