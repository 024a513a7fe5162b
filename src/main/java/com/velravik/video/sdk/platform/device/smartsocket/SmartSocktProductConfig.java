/*
 * Holds a socket product's jack count, its USB port count and a name prefix for each kind. Plain
 * accessors set and read these values with no validation.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

public class SmartSocktProductConfig {
	/**
	 * Keeps the counts at 0 and the prefixes at null until they are set.
	 */
	private int jackNumber;

	public void setJackNumber(int jackNumber) {
		this.jackNumber = jackNumber;
	}

	private int usbNumber;

	public void setUsbNumber(int usbNumber) {
		this.usbNumber = usbNumber;
	}

	private String jackNamePrefix;

	public void setJackNamePrefix(String jackNamePrefix) {
		this.jackNamePrefix = jackNamePrefix;
	}

	private String usbNamePrefix;

	public void setUsbNamePrefix(String usbNamePrefix) {
		this.usbNamePrefix = usbNamePrefix;
	}

	public int getJackNumber() {
		return jackNumber;
	}

	public String getJackNamePrefix() {
		return jackNamePrefix;
	}

	public int getUsbNumber() {
		return usbNumber;
	}

	public String getUsbNamePrefix() {
		return usbNamePrefix;
	}

}
