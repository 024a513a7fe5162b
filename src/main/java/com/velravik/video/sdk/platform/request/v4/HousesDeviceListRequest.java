/*
 * Builds a paged device listing for one home, narrowed by an area guid, under the command name
 * MyHomeDeviceList rather than the class name.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class HousesDeviceListRequest extends V4BaseRequest {
	
	public Body body = new Body();
	
	public HousesDeviceListRequest(int request_id, String homeguid, String areaguid, int page, int totalnum) {
		super("MyHomeDeviceList", request_id, page, totalnum);
		body.home_guid = homeguid;
		body.area_guid = areaguid;
	}

	public class Body{
		String home_guid;
		String area_guid;
	}
}
