/*
 * Holds longitude and latitude as public strings; the constructor takes longitude first.
 */
package com.velravik.video.sdk.platform.entity.v4;

public class Point {
	public String latitude;

	public String longitude;

	private String arg0;
	private String arg1;

	public Point(String arg0, String arg1) {
		this.longitude = arg0;
		this.latitude = arg1;
	}

}
