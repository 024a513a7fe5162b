/*
 * Builds a "DeviceInfo" call for the given device ids. The list is stored by reference and may be
 * null.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
public class DeviceInfoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<String> device_ids;
	}

	public DeviceInfoRequest(int requestId, List<String> deviceIds) {
		super("DeviceInfo", requestId);
		body.device_ids = deviceIds;
	}

}
