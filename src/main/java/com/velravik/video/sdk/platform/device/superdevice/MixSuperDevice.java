/*
 * Serves as the subclass the factory picks when a device reports more than one product type.
 */
package com.velravik.video.sdk.platform.device.superdevice;

/**
 * 同时具有多种产品能力的超级云终端
 */
public class MixSuperDevice extends SuperDevice {
	private static final long serialVersionUID = 1L;
}
