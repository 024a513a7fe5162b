/*
 * Holds the VRV air conditioner constants and decodes the packed status integers used by the
 * control panel. value2 carries the mode as is. value3 is split into the error code, wind type and
 * wind level, and value4 into the set and current temperatures in hundredths of a degree. The
 * class also steps modes and wind levels through fixed cycles, and builds display names from an
 * Action or a DeviceStatus through the context inherited from BaseUtil.
 */
package com.zenlavex.homemate.device.vrv;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class VrvAcUtil extends BaseUtil {
    /**
     * Single shared instance, created when the class loads; the private constructor leaves
     * getInstance as the only way to reach it.
     */
    private static VrvAcUtil ourInstance = new VrvAcUtil();
    // 温度设置范围是16~32度
    public static final int TMP_MIN = 16;
    public static final int TMP_MAX = 32;
    /**
     * Factor between whole degrees and the hundredths stored in value4.
     */
    public static final int TMP_MEASURE_UNIT = 100;
    //自动模式
    public static final int MODE_AUTO = 1;
    //除湿模式
    public static final int MODE_COLD_REMOVE = 2;
    //制冷模式
    public static final int MODE_COLD = 3;
    //制热模式
    public static final int MODE_HEAT = 4;
    //辅热模式
    public static final int MODE_HEAT_ADD = 5;
    //送风模式
    public static final int MODE_WIND = 7;
    //风力等级，有低、中、高三种
    public static final int WIND_LOW = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_HIGH = 3;


    public static VrvAcUtil getInstance() {
        return ourInstance;
    }

    private VrvAcUtil() {
    }

    /**
     * 获取设备空调模式
     *
     * @param value2
     * @return
     */
    public static int getMode(int value2) {
        // The mode needs no decoding; value2 is returned unchanged.
        return value2;
    }

    /**
     * 获取设备风力等级
     *
     * @param value3
     * @return
     */
    public static int getWindLevel(int value3) {
        // Wind level comes from bits 24 to 32 of value3, the layout noted on getWindType.
        return MathUtil.getIntByBinaryString(24, 32, value3);
    }

    /**
     * 获取设备温度设置
     *
     * @param value4
     * @return
     */
    public static int getTempSetting(int value4) {
        // The low 16 bits hold hundredths, and integer division drops the fraction before clamping
        // to 16 to 32: 2650 gives 26, and 1000 gives 10, which becomes 16.
        int temp = MathUtil.getIntByBinaryString(0, 16, value4) / TMP_MEASURE_UNIT;
        if (temp < TMP_MIN) {
            temp = TMP_MIN;
        }
        if (temp > TMP_MAX) {
            temp = TMP_MAX;
        }
        return temp;
    }

    /**
     * 获取设备当前温度
     *
     * @param value4
     * @return
     */
    public static int getCurrentTemp(int value4) {
        // The upper 16 bits of value4 give the current temperature; unlike the set point it is not
        // clamped, so 1850 gives 18.
        return MathUtil.getIntByBinaryString(16, 32, value4) / TMP_MEASURE_UNIT;

    }

    /**
     * 风向类型，value3的16..24位（风速在24..32位，故障码在0..16位）
     */
    public static int getWindType(int value3) {
        return MathUtil.getIntByBinaryString(16, 24, value3);
    }

    public static int getErrorCode(int value3) {
        // The error code uses the low 16 bits of value3; 0 means no error to the panel.
        return MathUtil.getIntByBinaryString(0, 16, value3);
    }

    public static String getErrorInfo(int errorCode) {
        // The message is the error number as text; for example, 5 gives "5".
        return errorCode + "";
    }

    /**
     * 改变模式
     *
     * @param modeType
     */
    public static int changeMode(int modeType) {
        // The cycle runs cold, heat, fan-only, dry, auxiliary heat, auto, then back to cold.
        List<Integer> modeTypeList = new ArrayList<>();
        modeTypeList.add(MODE_COLD);
        modeTypeList.add(MODE_HEAT);
        modeTypeList.add(MODE_WIND);
        modeTypeList.add(MODE_COLD_REMOVE);
        modeTypeList.add(MODE_HEAT_ADD);
        modeTypeList.add(MODE_AUTO);
        // An unknown mode gives index -1, which becomes 0, so it steps to cold; auto (last) also
        // wraps to cold.
        int postion = modeTypeList.indexOf(modeType);
        postion += 1;
        if (postion >= modeTypeList.size()) {
            postion = 0;
        }

        if (postion >= 0 && postion < modeTypeList.size()) {
            return modeTypeList.get(postion);
        }
        return MODE_AUTO;
    }

    /**
     * 改变风力等级
     *
     * @param windLevel
     * @return
     */
    public static int changWind(int windLevel) {
        // Wind levels cycle low, middle, high and back to low; an unknown level gives index 0, so
        // it returns low.
        List<Integer> modeTypeList = new ArrayList<>();
        modeTypeList.add(WIND_LOW);
        modeTypeList.add(WIND_MIDDLE);
        modeTypeList.add(WIND_HIGH);
        int postion = modeTypeList.indexOf(windLevel);
        postion += 1;
        if (postion >= modeTypeList.size()) {
            postion = 0;
        }

        if (postion >= 0 && postion < modeTypeList.size()) {
            return modeTypeList.get(postion);
        }
        return WIND_LOW;
    }

    public static String getAcAdress(int endPoint) {
        // The addition is done on ints before the string is appended, so endPoint 3 gives "17".
        return 14 + endPoint + "";
    }

    /**
     * 是否显示温度
     *
     * @return
     */
    public static boolean isShowTemp(int modeType) {
        // Dry and fan-only modes have no temperature to show; every other value, known or not,
        // returns true.
        boolean isTmpEable = true;
        switch (modeType) {
            case VrvAcUtil.MODE_COLD_REMOVE:
            case VrvAcUtil.MODE_WIND:
                isTmpEable = false;
                break;
        }
        return isTmpEable;
    }

    public static String getAcActionName(Action action) {
        StringBuilder stringBuilder = new StringBuilder();
        int modeType = action.getValue2();
        int settingTmp = VrvAcUtil.getTempSetting(action.getValue4());
        int resID;
        // value1 of 1 means off, and the name is just the off text with no mode or temperature.
        if (action.getValue1() == 1) {
            stringBuilder.append(context.getString(R.string.action_off));
            return stringBuilder.toString();
        } else {
            switch (modeType) {
                case MODE_AUTO:
                    resID = R.string.conditioner_auto;
                    break;
                case MODE_COLD_REMOVE:
                    resID = R.string.ac_state_model_dry;
                    break;
                case MODE_COLD:
                    resID = R.string.conditioner_cold;
                    break;
                case MODE_HEAT:
                    resID = R.string.conditioner_hot;
                    break;
                case MODE_HEAT_ADD:
                    resID = R.string.vrv_mode_heat_add;
                    break;
                case MODE_WIND:
                    resID = R.string.vrv_mode_wind;
                    break;
                default:
                    resID = R.string.conditioner_auto;
            }
            stringBuilder.append(context.getString(resID));
            if (isShowTemp(modeType)) {
                // The set temperature is added only for modes that show one; for example, cold
                // with a raw value4 of 2600 gives the cold text, a space, then 26 and the unit.
                stringBuilder.append(" ").append(settingTmp).append(context.getString(R.string.conditioner_temperature_unit));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取模式名称
     *
     * @param deviceStatus
     * @return
     */
    public static String getModeName(DeviceStatus deviceStatus) {
        StringBuilder stringBuilder = new StringBuilder();
        int modeType = deviceStatus.getValue2();
        int resID;
        // Same off test and mode names as getAcActionName, read from a DeviceStatus and without
        // the temperature.
        if (deviceStatus.getValue1() == 1) {
            stringBuilder.append(context.getString(R.string.action_off));
        } else {
            switch (modeType) {
                case MODE_AUTO:
                    resID = R.string.conditioner_auto;
                    break;
                case MODE_COLD_REMOVE:
                    resID = R.string.ac_state_model_dry;
                    break;
                case MODE_COLD:
                    resID = R.string.conditioner_cold;
                    break;
                case MODE_HEAT:
                    resID = R.string.conditioner_hot;
                    break;
                case MODE_HEAT_ADD:
                    resID = R.string.vrv_mode_heat_add;
                    break;
                case MODE_WIND:
                    resID = R.string.vrv_mode_wind;
                    break;
                default:
                    resID = R.string.conditioner_auto;
            }
            stringBuilder.append(context.getString(resID));
        }
        return stringBuilder.toString();
    }
}
