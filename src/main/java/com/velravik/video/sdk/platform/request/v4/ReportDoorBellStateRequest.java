/*
 * Builds the ReportDoorBellState request for one push and user; the action argument is stored as
 * the state field, as a bare integer.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class ReportDoorBellStateRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public ReportDoorBellStateRequest(int request_id, String pushId, String user_id, int action) {
		super("ReportDoorBellState", request_id);
		body.push_id = pushId;
		body.user_id = user_id;
		body.state = action;
	}

	public class Body{
		String push_id;
		String user_id;
		int state;
	}
}
