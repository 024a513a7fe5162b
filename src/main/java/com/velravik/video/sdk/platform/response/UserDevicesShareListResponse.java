/*
 * Pairs a device id with the list of users it is shared with, which may be null.
 */
package com.velravik.video.sdk.platform.response;

import java.util.List;
/**
 * 平台应答的body
 */
public class UserDevicesShareListResponse {
	public List<String> share_users;

	public String device_id;

}
