/*
 * Builds a "SetSuspend" call through V4BaseRequest for one device. The value is a String, copied
 * as given.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetSuspendRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String value;
	}

	public SetSuspendRequest(int requestId, String deviceId, String value) {
		super("SetSuspend", requestId);
		body.device_id = deviceId;
		body.value = value;
	}

}
