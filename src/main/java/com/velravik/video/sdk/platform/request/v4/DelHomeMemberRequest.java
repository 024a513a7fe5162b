/*
 * Builds the DelHomeMember request that removes one user, named by user guid, from one home; both
 * ids are copied into the body unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class DelHomeMemberRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public DelHomeMemberRequest(int request_id, String home_guid, String user_guid) {
		super("DelHomeMember", request_id);
		body.home_guid = home_guid;
		body.user_guid = user_guid;
	}

	public class Body {
		String home_guid;
		String user_guid;
	}

}
