/*
 * Builds the ListHomeMember request that lists the members of one home, identified only by its
 * guid in the body.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class ListHomeMemberRequest extends V4BaseRequest {

	public Body body = new Body();

	public ListHomeMemberRequest(int request_id, String home_guid) {
		super("ListHomeMember", request_id);
		body.home_guid = home_guid;
	}

	public class Body {
		String home_guid;
	}
}
