/*
 * Holds one firmware check row. create_time is a long, rom_status is an int, and rom_ver and
 * rom_cur_ver are two separate version strings.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceRomCheckResponse {
	public String change_log;

	public long create_time;

	public String device_id;

	public int rom_status;

	public String rom_ver;

	public String rom_cur_ver;

	public String down_url;

	public String rom_md5;

}
