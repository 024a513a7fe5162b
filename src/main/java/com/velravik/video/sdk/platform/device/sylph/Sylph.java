/*
 * Inherits all behaviour from SuperDevice and only pins serialVersionUID to 1.
 */
package com.velravik.video.sdk.platform.device.sylph;

import com.velravik.video.sdk.platform.device.superdevice.SuperDevice;

/**
 * Sylph产品的设备
 */
public class Sylph extends SuperDevice {
	private static final long serialVersionUID = 1L;
}
