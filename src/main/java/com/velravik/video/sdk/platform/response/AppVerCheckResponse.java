/*
 * Holds five String fields for a version-check reply. Nothing is parsed here, so update_time stays
 * text.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class AppVerCheckResponse {
	public String soft_ver;

	public String downurl;

	public String file_md5;

	public String update_log;

	public String update_time;

}
