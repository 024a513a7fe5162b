/*
 * Holds the integer issue id from a platform reply for an added issue.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class IssueAddResponse {
	public int issue_id;

}
