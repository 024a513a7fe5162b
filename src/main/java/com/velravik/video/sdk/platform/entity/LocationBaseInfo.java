/*
 * Immutable location text, IP address and address set by the constructor; getIpAddress returns the
 * ipaddr field, and address has no getter.
 */
package com.velravik.video.sdk.platform.entity;

public class LocationBaseInfo {
	private String location;

	public String getLocation() {
		return location;
	}


	public String getIpAddress() {
		return ipaddr;
	}

	private String ipaddr;
	private String address;

	public LocationBaseInfo(String location, String ipaddr, String address) {
		this.location = location;
		this.ipaddr = ipaddr;
		this.address = address;
	}

}
