/*
 * One family search hit: id, name, create time and the creator's user name, uid, phone code and
 * nickname.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class SearchFamilyResponse {
	public String family_id;

	public String name;

	public long create_time;

	public String creater_user_name;

	public String creater_uid;

	public int creater_phone_code;

	public String creater_like_name;

}
