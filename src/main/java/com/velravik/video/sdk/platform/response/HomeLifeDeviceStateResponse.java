/*
 * Raw state of a home device from a platform reply. It holds connection, switch and battery flags
 * as ints and readings as strings: humidity, air values, power, brightness and RGB color. Callers
 * must parse the strings before doing any numeric work.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class HomeLifeDeviceStateResponse {
	public String device_id;

	public String center_device_id;

	public int status;

	public int work_status;

	public int link_status;

	public int device_status;

	public int has_battery;

	public int battery_flag;

	public String capacity;

	public long on_time;

	public String battery_capacity;

	public String abs_humidity;

	public String pha_humidity;

	public String air_quality;

	public String pm10;

	public String pm25;

	public String no2;

	public String so2;

	public String o3;

	public String co;

	public int switch_status;

	public String power;

	public String brightness;

	public String color_r;

	public String color_g;

	public String color_b;

}
