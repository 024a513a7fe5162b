/*
 * Builds a "UserInfos" call from two lists, one of accounts and one of ids. Both references are
 * stored as passed, and either may be null.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
public class UserInfosRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<String> user_acc_list;
		public List<String> user_id_list;
	}

	public UserInfosRequest(int requestId, List<String> userAccList, List<String> userIdList) {
		super("UserInfos", requestId);
		body.user_acc_list = userAccList;
		body.user_id_list = userIdList;
	}

}
