/*
 * The two request methods; Request falls back to one of them when none is set.
 */
package com.velravik.video.sdk.http.request.param;

public enum HttpMethod {
	Get, Post
}
