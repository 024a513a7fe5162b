/*
 * Holds a single integer total_days from a record reply.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class RecordGetResponse {
	public int total_days;

}
