/*
 * Builds the RemoveHome request that deletes one home, named only by its guid in the body.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class RemoveHomeRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public RemoveHomeRequest(int requestId, String homeGuid) {
		super("RemoveHome", requestId);
		body.home_guid = homeGuid;
	}

	public class Body {
		public String home_guid;
	}

}
