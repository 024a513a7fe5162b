/*
 * Holds a device id and two integer update results from a platform reply.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class RomUpdateResponse {
	public String device_id;

	public int update_wifi_result;

	public int update_rom_result;

}
