/*
 * Holds one family member row. phone_code is an int here, although the request classes pass phone
 * codes as Strings.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class FamilyListMemberResponse {
	public String uid;

	public String remark;

	public int is_confirm;

	public int src_req;

	public long create_time;

	public String user_name;

	public String like_name;

	public int phone_code;

	public int status;

}
