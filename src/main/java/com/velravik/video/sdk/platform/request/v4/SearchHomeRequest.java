/*
 * Builds the SearchHome request, whose body carries only the id of the home to look up.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SearchHomeRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public SearchHomeRequest(int requestId, String homeId) {
		super("SearchHome", requestId);
		body.home_id = homeId;
	}

	public class Body {
		String home_id;
	}

}
