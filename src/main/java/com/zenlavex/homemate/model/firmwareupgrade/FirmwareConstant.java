/*
 * Holds the values compared against needUpgrade in firmware replies and the firmware type names
 * passed in type arrays to the firmware requests.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

public class FirmwareConstant {
    //没有新版本的标志
    public static final int FIRMWARE_TYPE_NO_NEW_VERSION = 0;

    //有新版本的标志
    public static final int FIRMWARE_UPDATE_HAS_NEW_VERSION = 1;

    public static final String FIRMWARE_TYPE_MCU = "mcu";

    public static final String FIRMWARE_TYPE_HOST = "host";
    public static final String FIRMWARE_TYPE_ZIGBEE = "zigbee";

    public static final String FIRMWARE_TYPE_BLUETOOTH = "bluetooth";
}
