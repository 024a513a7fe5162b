/*
 * Per-device counts from a platform reply: locking, unlocking and refused counts, with the center
 * device id and an abnormal message text.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetStatisticalInfoResponse {
	public String device_id;

	public String center_device_id;

	public String abnormal_msg;

	public int locking_num;

	public int unlocking_num;

	public int refuse_num;

}
