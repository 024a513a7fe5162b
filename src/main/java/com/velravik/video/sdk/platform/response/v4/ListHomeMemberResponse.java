/*
 * One home member: home guid, join type, confirm flag, member type, remark and user guid.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class ListHomeMemberResponse {
	public String home_guid;

	public int join_type;

	public int is_confirm;

	public int mem_type;

	public String remark;

	public String user_guid;

}
