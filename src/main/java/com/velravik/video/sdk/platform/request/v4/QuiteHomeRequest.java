/*
 * Builds the QuiteHome request, whose body holds only the guid of the home it applies to.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class QuiteHomeRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public QuiteHomeRequest(int request_id, String home_guid) {
		super("QuiteHome", request_id);
		body.home_guid = home_guid;
	}

	public class Body {
		public String home_guid;
	}

}
