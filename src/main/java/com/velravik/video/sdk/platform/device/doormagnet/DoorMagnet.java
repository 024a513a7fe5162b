/*
 * Door magnet device that adds nothing to SuperDevice except its own serialization version id.
 */
package com.velravik.video.sdk.platform.device.doormagnet;

import com.velravik.video.sdk.platform.device.superdevice.SuperDevice;

/**
 * 门磁
 */
public class DoorMagnet extends SuperDevice {
    private static final long serialVersionUID = -8414199339263369324L;
}
