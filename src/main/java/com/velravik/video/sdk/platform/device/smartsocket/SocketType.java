/*
 * Separates jack outlets from USB ports, and the enum carries no code.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

/**
 * 插座上的插孔类别
 */
public enum SocketType {
	JACK, USB
}
