/*
 * Builds the SetHomeDevice request with the same home, device and area ids as
 * AddHomeDeviceRequest, differing only in the command name passed up.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetHomeDeviceRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public SetHomeDeviceRequest(int request_id,  String homeGuid,  String device_id, String area_guid) {
		super("SetHomeDevice", request_id);
		body.home_guid = homeGuid;
		body.device_id = device_id;
		body.area_guid = area_guid;
	}

	public class Body {
		String home_guid;
		String device_id;
		String area_guid;
	}

}
