/*
 * Firmware check result with parallel field sets: one for the main ROM and one with a wifi_ prefix
 * for the Wi-Fi module. Each set has status, new and current version, time and change log.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class DeviceRomCheckResponse {
	public String device_id;

	public int rom_status;

	public String rom_ver;

	public String rom_cur_ver;

	public String create_time;

	public String change_log;

	public String wifi_device_id;

	public int wifi_rom_status;

	public String wifi_rom_ver;

	public String wifi_rom_cur_ver;

	public String wifi_create_time;

	public String wifi_change_log;

}
