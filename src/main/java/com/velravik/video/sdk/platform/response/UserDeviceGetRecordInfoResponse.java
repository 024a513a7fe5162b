/*
 * Record storage info for a device: site, path, offset, codec types, bucket and url. It carries
 * secret_id and secret_key as plain strings.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class UserDeviceGetRecordInfoResponse {
	public int save_site;

	public String save_path;

	public String pos_offset;

	public String record_version;

	public int audio_type;

	public int video_type;

	public String bucket;

	public String secret_id;

	public String secret_key;

	public String url;

}
