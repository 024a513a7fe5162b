/*
 * Decodes fresh-air unit state packed into an int value2 into separate fields, each read by
 * MathUtil.getIntByBinaryString over a position range: power, manual/auto mode, cycle mode, fan
 * speed, filter state and reminder time. Constants list the values each field takes. It also steps
 * fan speed for a toggle and maps PM2.5 and CO2 concentrations to display colors. The Device
 * overload first looks up the stored status through DeviceStatusDao.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风机Util，这里面的方法主要是处理新风机操作或者解析出新风机的值
 *
 */
public class XinFengLibUtil extends BaseUtil {

    /**
     * 开关机
     */
    public static int getOnOff(int value2) {
        // Power state is the whole value2 unchanged, not a sub-field like the other getters.
        return value2;
    }

    /**
     * 获取手动模式或者自动模式的值
     */
    public static int getOperateMode(int value2) {
        return MathUtil.getIntByBinaryString(31, 32, value2);
    }

    public static final int MODE_MANUL = 0;
    public static final int MODE_AUTO = 1;

    /**
     * 获取当前的手/自动模式
     */
    public static int getOperateMode(Action action) {
        // Reads the same field as getOperateMode(int); only the null-action case differs.
        int operateMode = MODE_AUTO;//默认为自动模式
        if (action != null) {
            operateMode = MathUtil.getIntByBinaryString(31, 32, action.getValue2());
        }
        return operateMode;
    }

    /**
     * 获取循环/单次模式
     */
    public static int getCycleMode(int value2) {
        return MathUtil.getIntByBinaryString(30, 31, value2);
    }

    public static final int CYCLE_MODE_CLOSE = 0;
    public static final int CYCLE_MODE_OPEN = 1;

    /**
     * 风速  0停止  1低速  2中速  3高速
     */
    public static int getWindLevel(int value2) {
        return MathUtil.getIntByBinaryString(28, 30, value2);
    }

    public static final int WIND_STOP = 0;
    public static final int WIND_LOW = 1;
    public static final int WIND_MIDDLE = 2;
    public static final int WIND_HIGH = 3;

    /**
     * 过滤网状态  0正常  1清洗  2更换
     */
    public static int getFilterStatus(int value2) {
        return MathUtil.getIntByBinaryString(26, 28, value2);
    }

    public static final int FILTER_STATUS_NORMAL = 0;
    public static final int FILTER_STATUS_CLEAN = 1;
    public static final int FILTER_STATUS_REPLACE = 2;

    /**
     * 提醒时间，以100为单位
     */
    public static int getAlarmTime(int value2) {
        // The field between positions 16 and 24 counts hundreds, so a field value of 15 yields
        // 1500, the MIN_ALARM_TIME.
        int temp = MathUtil.getIntByBinaryString(16, 24, value2) ;
        return temp * 100;
    }

    /**
     * 从设备状态中获取提醒时间
     */
    public static int getAlarmTime(Device device) {
        if (device != null) {
            // Reads the stored status by device id; a null device or no stored status yields 0.
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
            if (deviceStatus != null) {
                return getAlarmTime(deviceStatus.getValue2());
            }
        }
        return 0;
    }

    public static final int MIN_ALARM_TIME = 1500;//最小提醒时间
    public static final int MAX_ALARM_TIME = 6000;//最大提醒时间以100为单位
    public static final int ALARM_TIME_UNIT = 100;//单位

    /**
     * 切换风速等级
     * Low-->Medium-->High-->Low
     */
    public static int changWind(int windLevel) {
        List<Integer> modeTypeList = new ArrayList<Integer>();
        modeTypeList.add(WIND_LOW);
        modeTypeList.add(WIND_MIDDLE);
        modeTypeList.add(WIND_HIGH);
        // indexOf gives -1 for a level not in the list, such as WIND_STOP, which becomes position
        // 0, so stop advances to low. HIGH at index 2 becomes 3 and wraps to 0, giving LOW.
        int postion = modeTypeList.indexOf(windLevel);
        postion += 1;
        if (postion >= modeTypeList.size()) {
            postion = 0;
        }
        if (postion < 0 || postion >= modeTypeList.size()) {//容错
            return WIND_LOW;
        } else {
            return modeTypeList.get(postion);
        }
    }

    /**
     * 获取风速值
     */
    public static int getWindLevelValue(Action action) {
        // A null action reports WIND_STOP.
        int windLevel = 0;
        if (action != null) {
            windLevel = XinFengLibUtil.getWindLevel(action.getValue2());
        }
        return windLevel;
    }

    /**
     * 获取pm2.5color值
     */
    public static String getPPMColor(int concentration) {
        // Thresholds are inclusive upper bounds: 34 falls in the first band, 35 in the second, 250
        // in the fifth, and 251 and above in the last. Negative values land in the first band.
        String color = "#1BC52C";
        if (concentration <= 34) {
            color = "#1BC52C";
        } else if (concentration > 34 && concentration <= 75) {
            color = "#ABD500";//35-75
        } else if (concentration > 75 && concentration <= 115) {
            color = "#E8D829";//76-115
        } else if (concentration > 115 && concentration <= 150) {
            color = "#EC9923";//116-150
        } else if (concentration > 150 && concentration <= 250) {
            color = "#E74300";//151-250 
        } else if (concentration > 250) {//>251
            color = "#B61010";
        }
        return color;
    }

    /**
     * 获取CO2color值
     */
    public static String getCO2Color(int concentration) {
        // The up-to-350 and 351-450 bands share the same green, so anything up to 450 shows green.
        // The 1001-2000 band uses the orange that PM2.5 gives to 116-150.
        String color = "#1BC52C";
        if (concentration <= 350) {
            color = "#1BC52C";
        } else if (concentration > 350 && concentration <= 450) {
            color = "#1BC52C";
        } else if (concentration > 450 && concentration <= 1000) {
            color = "#ABD500";
        } else if (concentration > 1000 && concentration <= 2000) {
            color = "#EC9923";
        } else if (concentration > 2000 && concentration <= 5000) {
            color = "#E74300";
        } else {//>5000
            color = "#B61010";
        }
        return color;
    }
}
