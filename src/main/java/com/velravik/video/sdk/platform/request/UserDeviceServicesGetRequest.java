/*
 * Builds a "UserDeviceServicesGet" call whose body holds only the device id passed in.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceServicesGetRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
	}

	public UserDeviceServicesGetRequest(int requestId, String deviceId) {
		super("UserDeviceServicesGet", requestId);
		body.device_id = deviceId;
	}

}
