/*
 * Pairs a device id with its integer state in a scene reply.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSceneDeviceStateResponse {
	public String device_id;

	public int device_state;

}
