/*
 * Maps a PM2.5, temperature or humidity reading to a SensorLevel carrying the rounded value, a
 * description string and a pair of background colors. Thresholds pick a level index that selects
 * both the description and the row of COLORS, so the level must stay within 0 to 5. Temperature
 * and humidity use only levels 0, 1 and 3, so readings the same distance from the comfortable band
 * on either side get the same colors and differ only in description.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.device.sensor.SensorLevel;

/**
 * 传感器读数的等级（空气质量页面）
 */
public class SensorLevelUtil {

    /**
     * 温度
     */
    public static final int TYPE_TEMPERATURE = 3;
    /**
     * 湿度
     */
    public static final int TYPE_HUMIDITY = 4;
    /**
     * PM2.5
     */
    public static final int TYPE_PM25 = 10;

    /**
     * 由好到差的背景色（渐变的上下两端）
     */
    private static final int[][] COLORS = new int[][]{
            {0xFF3CC8B4, 0xFF2EA896},
            {0xFF8CC63F, 0xFF6FA62B},
            {0xFFF5B335, 0xFFDC9A1E},
            {0xFFF08A3C, 0xFFD56F24},
            {0xFFE85A50, 0xFFC8413A},
            {0xFF9E4A8C, 0xFF7F3370}};

    /**
     * @param type  {@link #TYPE_PM25}、{@link #TYPE_TEMPERATURE}（单位：度）、{@link #TYPE_HUMIDITY}（单位：%）
     * @return 读数的等级，未知的类型返回null
     */
    public static SensorLevel getSensorLevel(int type, float value) {
        Context context = ViHomeApplication.getContext();
        int level;
        int descId;
        switch (type) {
            case TYPE_PM25:
                // 上限含本身：34以下为优，250以上为严重污染
                if (value <= 34) {
                    // Examples: 34 gives level 0, 34.5 gives level 1, 250 gives level 4 and 250.1
                    // gives level 5.
                    level = 0;
                } else if (value <= 75) {
                    level = 1;
                } else if (value <= 115) {
                    level = 2;
                } else if (value <= 150) {
                    level = 3;
                } else if (value <= 250) {
                    level = 4;
                } else {
                    level = 5;
                }
                int[] pmDescIds = new int[]{R.string.xinfeng_pm_concentration_1, R.string.xinfeng_pm_concentration_2,
                        R.string.xinfeng_pm_concentration_3, R.string.xinfeng_pm_concentration_4,
                        R.string.xinfeng_pm_concentration_5, R.string.xinfeng_pm_concentration_6};
                // The description ids are in the same order as the levels, one for each level.
                descId = pmDescIds[level];
                break;
            case TYPE_TEMPERATURE:
                // 过冷、较冷、适中、较热、过热
                if (value < 10) {
                    level = 3;
                    descId = R.string.temp_level1;
                } else if (value < 18) {
                    level = 1;
                    descId = R.string.temp_level2;
                } else if (value < 28) {
                    level = 0;
                    descId = R.string.temp_level3;
                } else if (value <= 36) {
                    level = 1;
                    descId = R.string.temp_level4;
                } else {
                    level = 3;
                    descId = R.string.temp_level5;
                }
                break;
            case TYPE_HUMIDITY:
                // 干燥、较干、舒适、较湿、潮湿
                if (value < 20) {
                    level = 3;
                    descId = R.string.hum_level1;
                } else if (value < 40) {
                    level = 1;
                    descId = R.string.hum_level2;
                } else if (value < 70) {
                    level = 0;
                    descId = R.string.hum_level3;
                } else if (value <= 80) {
                    level = 1;
                    descId = R.string.hum_level4;
                } else {
                    level = 3;
                    descId = R.string.hum_level5;
                }
                break;
            default:
                // Any other type returns null before a string is looked up.
                return null;
        }
        // Math.round gives the nearest whole number, e.g. 23.5 becomes 24. A NaN reading fails
        // every comparison, so it lands in the last branch of its type and rounds to 0.
        return new SensorLevel(Math.round(value), context.getString(descId), null,
                R.drawable.icon_level_offline, COLORS[level]);
    }
}
