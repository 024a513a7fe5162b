/*
 * Builds a "DeleteSystemMsg" call. The message id and the type integer are copied into body
 * without checks.
 */
package com.velravik.video.sdk.platform.request;

public class DeleteSystemMsgRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String msg_id;
		public int type;
	}

	public DeleteSystemMsgRequest(int requestId, String msgId, int type) {
		super("DeleteSystemMsg", requestId);
		body.msg_id = msgId;
		body.type = type;
	}

}
