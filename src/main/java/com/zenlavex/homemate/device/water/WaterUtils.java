/*
 * Decodes the packed integer status words of a water device for the UI: value1 carries
 * one-position on/off flags and the set temperature, value4 carries four error flags, and
 * getErrorInfo turns the first set error flag into a localized message through the context
 * inherited from BaseUtil. Every read goes through MathUtil.getIntByBinaryString with a start and
 * an end position. getTempSettingValue stands apart and only steps through a fixed temperature
 * list.
 */
package com.zenlavex.homemate.device.water;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class WaterUtils extends BaseUtil {
    /**
     * Tags select which flag getOnOffValue reads: tag n reads positions 31 - n to 32 - n, so power
     * (0) reads 31 to 32 and TAG_TMP_ADD_CONTINUE (13) reads 18 to 19.
     */
    public static final int TAG_LOCK = 1;
    public static final int TAG_MODE_COLD = 2;
    public static final int TAG_COLD = 3;
    public static final int TAG_BOILING = 4;
    public static final int TAG_HONEY = 5;
    public static final int TAG_SOUP = 6;
    public static final int TAG_PROOIDGE = 7;
    public static final int TAG_DESSSERT = 8;
    public static final int TAG_COOKING = 9;
    public static final int TAG_BABY = 10;
    public static final int TAG_WATER_ADD = 11;
    public static final int TAG_TMP_ADD = 12;
    public static final int TAG_TMP_ADD_CONTINUE = 13;
    public static final int TAG_POWER = 0;


    /**
     * Base of the temperature list. getTempSettingValue adds 5 before storing each of its 8
     * entries, so the list starts at 60, not 55.
     */
    public static final int TMP_CUSTOM_INITIAL = 55;
    public static final int TMP_CUSTOM_INITIAL_REAL = 75;

    public static boolean isStateOn(int value1, int tag) {
        return getOnOffValue(value1, tag) == 1;
    }

    /**
     * @param tag    状态的tag
     */
    public static int getOnOffValue(int value1, int tag) {
        // Stays 0 for any tag outside 0 to 13, so isStateOn reports an unknown tag as off.
        int onOff = 0;
        switch (tag) {
            case TAG_POWER: // 电源
                onOff = MathUtil.getIntByBinaryString(31, 32, value1);
                break;
            case TAG_LOCK: // 锁
                onOff = MathUtil.getIntByBinaryString(30, 31, value1);
                break;
            case TAG_MODE_COLD: // 模式-冷水
                onOff = MathUtil.getIntByBinaryString(29, 30, value1);
                break;
            case TAG_COLD: // 冷却
                onOff = MathUtil.getIntByBinaryString(28, 29, value1);
                break;
            case TAG_BOILING: // 煮沸
                onOff = MathUtil.getIntByBinaryString(27, 28, value1);
                break;
            case TAG_HONEY: // 蜂蜜
                onOff = MathUtil.getIntByBinaryString(26, 27, value1);
                break;
            case TAG_SOUP: // 煲汤
                onOff = MathUtil.getIntByBinaryString(25, 26, value1);
                break;
            case TAG_PROOIDGE: // 粥
                onOff = MathUtil.getIntByBinaryString(24, 25, value1);
                break;
            case TAG_DESSSERT: // 甜点
                onOff = MathUtil.getIntByBinaryString(23, 24, value1);
                break;
            case TAG_COOKING: // 烹饪
                onOff = MathUtil.getIntByBinaryString(22, 23, value1);
                break;
            case TAG_BABY: // 泡奶粉
                onOff = MathUtil.getIntByBinaryString(21, 22, value1);
                break;
            case TAG_WATER_ADD: // 补水
                onOff = MathUtil.getIntByBinaryString(20, 21, value1);
                break;
            case TAG_TMP_ADD: // 加热一次
                onOff = MathUtil.getIntByBinaryString(19, 20, value1);
                break;
            case TAG_TMP_ADD_CONTINUE: // 加热不止
                onOff = MathUtil.getIntByBinaryString(18, 19, value1);
                break;
            default:
                break;
        }
        return onOff;
    }

    /**
     * 获取设置温度
     */
    public static int getTempSetting(int value1) {
        // Reads positions 8 to 16 of value1. isTempSettingOn reads the same range and treats 0 as
        // not set.
        return MathUtil.getIntByBinaryString(8, 16, value1);
    }

    /**
     * 温度是否已经设置
     */
    public static boolean isTempSettingOn(int value1) {
        return MathUtil.getIntByBinaryString(8, 16, value1) != 0;
    }


    /**
     * 获取异常信息
     */
    public static String getErrorInfo(int value4) {
        // Checks run in the order device, save, kettle, take, and the first set flag wins, so with
        // several faults only one message is returned. Null means no fault flag is set.
        if (isDeviceAbnormal(value4)) {
            return context.getString(R.string.toast_water_device_abnormal);
        }

        if (isWaterSaveAbnormal(value4)) {
            return context.getString(R.string.toast_water_save_abnormal);
        }

        if (isKettleAbnormal(value4)) {
            return context.getString(R.string.toast_water_kettle_abnormal);
        }

        if (isWaterTakeAbnormal(value4)) {
            return context.getString(R.string.toast_water_take_abnormal);
        }

        return null;
    }

    /**
     * 烧水壶异常
     *
     * @param value4 用二进制表示，0表示正常，1表示异常
     */
    public static boolean isKettleAbnormal(int value4) {
        // The four fault flags sit at positions 31 (kettle), 30 (save), 29 (take) and 28 (device)
        // of value4, which is a different order from the checks in getErrorInfo.
        return MathUtil.getIntByBinaryString(31, 32, value4) == 1;
    }

    /**
     * 储水异常
     */
    public static boolean isWaterSaveAbnormal(int value4) {
        return MathUtil.getIntByBinaryString(30, 31, value4) == 1;
    }

    /**
     * 取水异常
     */
    public static boolean isWaterTakeAbnormal(int value4) {
        return MathUtil.getIntByBinaryString(29, 30, value4) == 1;
    }

    /**
     * 设备异常
     *
     * @return true 异常 false 正常
     */
    public static boolean isDeviceAbnormal(int value4) {
        return MathUtil.getIntByBinaryString(28, 29, value4) == 1;
    }

    /**
     * 返回温度列表（60~95，步长5）中下一个温度，到末尾时回到第一个
     */
    public static int getTempSettingValue(int tempValue) {
        // Rebuilds the list 60, 65, ..., 95 on every call.
        List<Integer> values = new ArrayList<>();
        int value = TMP_CUSTOM_INITIAL;
        for (int i = 0; i < 8; ++i) {
            value += 5;
            values.add(value);
        }

        // indexOf gives -1 for a value not in the list, and the +1 below maps that to index 0. For
        // example, 70 gives index 2 and returns 75, 95 gives index 7 and wraps to 0 to return 60,
        // and 58 returns 60.
        int postion = values.indexOf(tempValue);


        postion = postion + 1;
        if (postion >= values.size()) {
            postion = 0;
        }
        if (postion >= 0 && postion < values.size()) {
            return values.get(postion);
        }

        return 0;
    }

}
