/*
 * Builds the reply to a home invitation; the InvitationAction is stored as its integer value, and
 * a null action throws in the constructor.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;

public class HandleHomeInvitationRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public HandleHomeInvitationRequest(int requestId, String homeId, InvitationAction action) {
		super("HandleHomeInvitation", requestId);
		body.home_id = homeId; 
		body.action = action.getValue();
	}

	public class Body {
		public int action;
		public String home_id;
	}

}
