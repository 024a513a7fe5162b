/*
 * Builds a "UserDeviceDel" call through V4BaseRequest. Its body holds only the device id.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserDeviceDelRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
	}

	public UserDeviceDelRequest(int requestId, String deviceId) {
		super("UserDeviceDel", requestId);
		body.device_id = deviceId;
	}

}
