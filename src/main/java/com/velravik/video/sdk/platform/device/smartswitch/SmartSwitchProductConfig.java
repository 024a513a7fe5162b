/*
 * Holds a switch count and a name prefix, which this class only lets callers set.
 */
package com.velravik.video.sdk.platform.device.smartswitch;

public class SmartSwitchProductConfig {
	private int switchNumber;

	public void setSwitchNumber(int switchNumber) {
		this.switchNumber = switchNumber;
	}

	private String switchNamePrefix;

	public void setSwitchNamePrefix(String switchNamePrefix) {
		this.switchNamePrefix = switchNamePrefix;
	}

}
