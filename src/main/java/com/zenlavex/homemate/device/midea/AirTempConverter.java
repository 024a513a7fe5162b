/*
 * Decodes and steps the packed status integers of the air conditioner. The getters use shifts and
 * 0xFF masks to pull the mode, indoor temperature and target temperature out of value2, with
 * value4 taking priority for the target. The next methods return a new value with one field
 * advanced and every other bit copied unchanged, for the mode, fan speed and swing keys.
 */
package com.zenlavex.homemate.device.midea;

/**
 * 美的空调状态值的换算。
 * <p>
 * value2：低8位为模式（1 自动，2 除湿，3 制冷，4 制热，7 送风），8-15位为室内温度，16-23位为设备上报的设定温度；
 * value4：APP设定的温度（17-30），0 表示没有设定过。value3：0-2位风速（0 自动，1 弱，2 中，3 强），
 * 第3位上下扫风，第6位左右扫风。
 */
public class AirTempConverter {
    public static final int MODE_AUTO = 1;
    public static final int MODE_DRY = 2;
    public static final int MODE_COLD = 3;
    public static final int MODE_HEAT = 4;
    public static final int MODE_FAN = 7;
    public static final int TEMP_MIN = 17;
    public static final int TEMP_MAX = 30;
    private static final int DEFAULT_TEMP = 26;
    /**
     * 模式键的切换顺序，最后一个之后回到第一个
     */
    private static final int[] MODE_ORDER = {MODE_AUTO, MODE_COLD, MODE_HEAT, MODE_DRY, MODE_FAN};
    private static final int WIND_SPEED_MASK = 0x7;
    private static final int WIND_SPEED_MAX = 3;

    /**
     * value2中的模式
     */
    public static int getMode(int value2) {
        return value2 & 0xFF;
    }

    public static int convertMode(int value2) {
        return getMode(value2);
    }

    /**
     * 设定温度：APP设定的value4，没有时为设备上报的（value2的16-23位），都不在17-30时为26
     */
    public static int getTargetTemperature(int value2, int value4) {
        if (value4 >= TEMP_MIN && value4 <= TEMP_MAX) {
            return value4;
        }
        // Example: value2 0x1A1903 with value4 0 gives reported 0x1A = 26; with value4 22, the app
        // value 22 wins.
        int reported = (value2 >> 16) & 0xFF;
        if (reported >= TEMP_MIN && reported <= TEMP_MAX) {
            return reported;
        }
        return DEFAULT_TEMP;
    }

    public static int convertTemperature(int value2, int value4) {
        return getTargetTemperature(value2, value4);
    }

    /**
     * 室内温度（value2的8-15位）；设备没有上报时为设定温度
     */
    public static int getCurrentTemperature(int value2, int value4) {
        int current = (value2 >> 8) & 0xFF;
        // A value of 0 means there is no indoor reading; for 0x1A1903 the indoor value is 0x19 =
        // 25.
        return current > 0 ? current : getTargetTemperature(value2, value4);
    }

    /**
     * 送风模式下不能调节温度
     */
    public static boolean isTempAdjustable(int mode) {
        return mode != MODE_FAN;
    }

    /**
     * 下一个模式，value2中模式以外的位不变；未知的模式换到自动之后的制冷
     */
    public static int nextMode(int value2) {
        int mode = getMode(value2);
        int index = -1;
        for (int i = 0; i < MODE_ORDER.length; i++) {
            if (MODE_ORDER[i] == mode) {
                index = i;
                break;
            }
        }
        // Example: fan (7) is last at index 4, so (4+1)%5 = 0 gives auto, and 0x1A1907 becomes
        // 0x1A1901.
        int next = index == -1 ? MODE_COLD : MODE_ORDER[(index + 1) % MODE_ORDER.length];
        return (value2 & ~0xFF) | next;
    }

    /**
     * 下一档风速（自动、弱、中、强循环），扫风的位不变
     */
    public static int nextWindSpeed(int value3) {
        int speed = value3 & WIND_SPEED_MASK;
        // Speeds of 3 and above wrap to 0: value3 0x0B (swing bit 3 set, speed 3) becomes 0x08.
        int next = speed >= WIND_SPEED_MAX ? 0 : speed + 1;
        return (value3 & ~WIND_SPEED_MASK) | next;
    }

    /**
     * 下一个扫风状态：1 上下 → 2 左右 → 3 停止 → 1 上下
     */
    public static int nextWindDirection(int state) {
        // A state of 0, or any value outside 1 to 3, restarts at 1.
        return state >= 3 || state < 1 ? 1 : state + 1;
    }
}
