/*
 * Holds descriptive fields for a device. All are Strings except is_media, an int that defaults to
 * 0.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceInfoResponse {
	public String device_id;

	public String product_code;

	public int is_media;

	public String photo_path;

	public String fac_name;

	public String fac_phone;

	public String fac_website;

	public String fac_mallsite;

	public String fac_logopath;

}
