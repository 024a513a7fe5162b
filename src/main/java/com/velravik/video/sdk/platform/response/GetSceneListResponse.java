/*
 * One scene entry: id, name, type code and checked flag as raw ints.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSceneListResponse {
	public int scene_id;

	public String scene_name;

	public int type;

	public int checked;

}
