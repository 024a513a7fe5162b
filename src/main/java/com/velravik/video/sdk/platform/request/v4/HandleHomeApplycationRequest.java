/*
 * Builds the request that answers a user's application to join a home, with the enum action
 * reduced to its integer code.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;

public class HandleHomeApplycationRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public HandleHomeApplycationRequest(int requestId, String homeId, String userGuid, ApplycationAction action) {
		super("HandleHomeApplycation", requestId);
		body.home_id = homeId; 
		body.user_guid = userGuid;
		// Only getValue() is kept, so a null action throws here before the request exists.
		body.action = action.getValue();
	}

	public class Body {
		public int action;
		public String home_id;
		public String user_guid;
	}

}
