/*
 * Builds the ListHomeArea request; the homeId argument is stored under home_guid, the body field
 * this command uses.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class ListHomeAreaRequest extends V4BaseRequest {

	public Body body = new Body();

	public ListHomeAreaRequest(int requestId, String homeId) {
		super("ListHomeArea", requestId);
		body.home_guid = homeId;
	}

	public class Body {
		public String home_guid;
	}
}
