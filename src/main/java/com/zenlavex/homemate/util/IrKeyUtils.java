/*
 * Converts a single channel digit to its number-key index and maps app device types to
 * code-library types.
 */
package com.zenlavex.homemate.util;

/**
 * 红外遥控按键：频道数字与按键下标的对应，app设备类型与酷控(Seldeno)码库设备类型的对应。
 */
public class IrKeyUtils {

    /**
     * 一位频道数字（"0"到"9"）对应的数字按键下标（即该数字），其它为-1
     */
    public static int toKeyIndex(String digit) {
        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
            return -1;
        }
        // Subtracting '0' gives the digit value: "7" becomes 7.
        return digit.charAt(0) - '0';
    }

    /**
     * 码库的遥控器类型（见AlloneUtil.getKKDeviceType）
     */
    public static int getRemoteTypeId(int deviceType) {
        return AlloneUtil.getKKDeviceType(deviceType);
    }

    /**
     * getRemoteTypeId, toSeldenoType and toSeldenoDeviceType all return the same AlloneUtil value.
     */
    public static int toSeldenoType(int deviceType) {
        return AlloneUtil.getKKDeviceType(deviceType);
    }

    public static int toSeldenoDeviceType(int deviceType) {
        return AlloneUtil.getKKDeviceType(deviceType);
    }
}
