/*
 * Builds a "FamilyAddMember" call. The constructor copies the family id, user id, user account,
 * phone code and mark into body without conversion, so it is up to the caller which identifiers to
 * fill.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyAddMemberRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public int family_id;
		public String user_id;
		public String user_account;
		public String phone_code;
		public String mark;
	}

	public FamilyAddMemberRequest(int requestId, int familyId, String userId, String userAccount, String phoneCode, String mark) {
		super("FamilyAddMember", requestId);
		body.family_id = familyId;
		body.user_id = userId;
		body.user_account = userAccount;
		body.phone_code = phoneCode;
		body.mark = mark;
	}

}
