/*
 * Builds the InviteHomeMember request naming the home and the guid of the user being invited; both
 * strings go into the body unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class InviteHomeMemberRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public InviteHomeMemberRequest(int requestId, String homeId, String userGuid) {
		super("InviteHomeMember", requestId);
		body.home_id = homeId;
		body.user_guid = userGuid;
	}

	public class Body {
		public String home_id;
		public String user_guid;
	}

}
