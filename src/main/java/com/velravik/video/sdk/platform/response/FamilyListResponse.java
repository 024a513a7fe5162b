/*
 * Holds one family row. family_id is a String here, although DeleteFamilyRequest and
 * FamilyAddMemberRequest send family_id as an int.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class FamilyListResponse {
	public String family_id;

	public String name;

	public int is_confirm;

	public String creater_uid;

	public String creater_user_name;

	public int creater_phone_code;

	public String creater_like_name;

	public long create_time;

}
