/*
 * Builds the ApplyHomeMember request, whose body carries only the id of the home the user asks to
 * join.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class ApplyHomeMemberRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public ApplyHomeMemberRequest(int requestId, String homeId) {
		super("ApplyHomeMember", requestId);
		body.home_id = homeId;
	}

	public class Body {
		public String home_id;
	}

}
