/*
 * Decodes floor-heating values packed into the integer fields of a DeviceStatus or an Action. In
 * value2, the low five bits hold the set temperature as an offset above TEMP_MIN, and bits 8 to 15
 * hold the current temperature. Bit 3 of value1 carries the on/off state.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;

public class FloorHeatUtil {

    public static final int TEMP_MIN = 10;
    public static final int TEMP_MAX = 30;


    /**
     * 获取地暖设置温度(返回的是最终要显示的值)
     *
     * @param deviceStatus
     * @return
     */
    public static int getFloorHeatSetTemp(DeviceStatus deviceStatus) {
        // A null status gives 0 rather than TEMP_MIN, so 0 is outside the range that a real status
        // can produce.
        int setTemp = 0;
        if (deviceStatus != null) {
            int value2 = deviceStatus.getValue2();
            // Example: value2 0x1A05 masks to 5, and adding TEMP_MIN gives 15.
            setTemp = value2 & 0x001f;
            setTemp += TEMP_MIN;
        }
        // 取(从终端来的状态)设置温度的低5位
        return setTemp;
    }

    /**
     * 获取地暖设置温度(返回的是最终要显示的值)
     *
     * @param action
     * @return
     */
    public static int getFloorHeatSetTemp(Action action) {
        // As with the DeviceStatus overload, a null action gives 0.
        int setTemp = 0;
        if (action != null) {
            int value2 = action.getValue2();
            setTemp = getFloorHeatSetTempByValue2(value2);
        }
        return setTemp;
    }

    /**
     * Five bits give offsets from 0 to 31, so the result ranges from 10 to 41.
     */
    public static int getFloorHeatSetTempByValue2(int value2) {
        int setTemp = value2 & 0x001f;
        setTemp += TEMP_MIN;
        return setTemp;
    }


    /**
     * 地暖当前温度定为设备温度
     */
    public static int getFloorHeatCurrentTemp(DeviceStatus deviceStatus) {
        int currentTemp = 0;
        if (deviceStatus != null) {
            int value2 = deviceStatus.getValue2();
            // Example: value2 0x1A05 masks to 0x1A00 and shifts to 26. The shift comes after the
            // log call, so the log shows the unshifted mask.
            currentTemp = value2 & 0xff00;
            MyLogger.wulog().d("value2=" + value2 + " currentTemp=" + currentTemp);
            currentTemp >>= 8;
        }
        // 取(从终端来的状态)value2的高8位作为当前温度
        return currentTemp;
    }


    /**
     * 地暖当前温度定为设备温度
     */
    public static int getFloorHeatCurrentTemp(Action action) {
        int currentTemp = 0;
        if (action != null) {
            currentTemp = action.getValue2() & 0xff00;
            currentTemp >>= 8;
        }
        // 取value2的高8位作为当前温度
        return currentTemp;
    }

    /**
     * 取value1的bit3位
     *
     * @param action
     * @return
     */
    public static int getFloorHeatCurrentOnOff(Action action) {
        int result = 0;
        if (action != null) {
            int value1 = action.getValue1();
            // The result is 0 or 8, not 0 or 1, so callers must test it for non-zero.
            result = value1 & 0x8;
        }
        return result;
    }


}
