/*
 * Builds a "UserDeviceServicesApply" call for one device with two integers, num and num2, copied
 * exactly as given.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceServicesApplyRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public int num;
		public int num2;
	}

	public UserDeviceServicesApplyRequest(int requestId, String deviceId, int num, int num2) {
		super("UserDeviceServicesApply", requestId);
		body.device_id = deviceId;
		body.num = num;
		body.num2 = num2;
	}

}
