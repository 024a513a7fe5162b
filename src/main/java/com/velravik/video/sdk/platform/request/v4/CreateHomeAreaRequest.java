/*
 * Builds the CreateHomeArea request that names a new area inside the given home; both values go
 * into the body as passed.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class CreateHomeAreaRequest extends V4BaseRequest {

	public Body body = new Body();

	public CreateHomeAreaRequest(int request_id, String home_guid, String area_name) {
		super("CreateHomeArea", request_id);
		body.home_guid = home_guid;
		body.area_name = area_name;
	}
	
	public class Body{
		String home_guid;
		String area_name;
	}
}
