/*
 * Builds the RemoveHomeArea request, identifying the area to delete by both its home guid and its
 * own area guid.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class RemoveHomeAreaRequest  extends V4BaseRequest {

	public Body body = new Body();
	
	public RemoveHomeAreaRequest(int requestId, String homeGuid, String areaGuid) {
		super("RemoveHomeArea", requestId);
		body.home_guid = homeGuid;
		body.area_guid = areaGuid;
	}

	public class Body {
		public String home_guid;
		public String area_guid;
	}

}
