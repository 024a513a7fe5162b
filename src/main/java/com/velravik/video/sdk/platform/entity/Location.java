/*
 * Immutable, serializable geographic point held as two doubles and read through getters.
 */
package com.velravik.video.sdk.platform.entity;

import java.io.Serializable;

/**
 * 地理位置。发给平台时为"经度,纬度"
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	private double longitude;
	private double latitude;

	public Location(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Uses Java's default double formatting, so Location(120.5, 30.2) gives "120.5,30.2" and whole
	 * numbers keep ".0", as in "120.0,30.0".
	 */
	@Override
	public String toString() {
		return longitude + "," + latitude;
	}
}
