/*
 * Builds a "UserDeviceAdd" call through V4BaseRequest from a device id, a like name and a
 * location.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class UserDeviceAddRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String like_name;
		public String location;
	}

	public UserDeviceAddRequest(int requestId, String deviceId, String likeName, Location location) {
		super("UserDeviceAdd", requestId);
		body.device_id = deviceId;
		body.like_name = likeName;
		// A null Location becomes ",". Otherwise Location.toString() supplies the text.
		body.location = location == null ? "," : location.toString();
	}

}
