/*
 * Converts between wheel positions and the stored values of sensor conditions. Each get...Values
 * method builds the entries of one wheel, and each ...ByPosition method maps a wheel position back
 * to a value, clamped into range. Each ...ByCondition or ...ByValue method maps a stored
 * LinkageCondition to the position to preselect, with a fixed default when it is null. Temperature
 * and humidity positions are computed arithmetically, while luminance, PM2.5 and CO2 use fixed
 * tables searched for the nearest entry.
 */
package com.zenlavex.homemate.smartscene.manager.selecthumiturepopup;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.view.custom.wheelview.WheelBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel entries of the sensor conditions of an automation and their values: the comparison
 * ("lower than", condition 3, or "higher than", condition 4) and the value of temperature,
 * humidity, luminance or the PM2.5 / CO2 of a fresh air unit. Luminance has levels: "lower than"
 * takes the upper bounds 11 and 101, "higher than" the lower bounds 10 and 100.
 */
public class SelectHumitureAndLuminanceHelper {
    /**
     * getPosByCondition and getLuminanceByPosition rely on these two being listed lower first
     * (position 0) and higher second (position 1) in getTemperatureCondition.
     */
    public static final int CONDITION_LOWER = 3;
    public static final int CONDITION_HIGHER = 4;

    /**
     * This gives 56 temperature entries: position 0 is -10℃ and position 55 is 45℃.
     */
    static final int MIN_TEMPERATURE = -10;
    static final int MAX_TEMPERATURE = 45;
    /**
     * Humidity runs from 0 to 100 in steps of 5, which gives 21 entries.
     */
    static final int HUMIDITY_STEP = 5;
    /**
     * The index in each luminance table equals the wheel position of that value.
     */
    static final int[] MAX_LUMINANCE = {11, 101};
    static final int[] MIN_LUMINANCE = {10, 100};
    static final int[] XIN_FENG_PM = {35, 75, 115, 150, 250};
    static final int[] XIN_FENG_CO2 = {600, 800, 1000, 1200, 1500, 2000};

    public static List<WheelBo> getTemperatureCondition(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        bos.add(new WheelBo(String.valueOf(CONDITION_LOWER), context.getString(R.string.linkage_condition_lower)));
        bos.add(new WheelBo(String.valueOf(CONDITION_HIGHER), context.getString(R.string.linkage_condition_higher)));
        return bos;
    }

    /**
     * @return the position of the comparison of linkageCondition in getTemperatureCondition
     */
    public static int getPosByCondition(LinkageCondition linkageCondition) {
        // Any condition other than 4, and a missing condition, selects position 0.
        return linkageCondition != null && linkageCondition.getCondition() == CONDITION_HIGHER ? 1 : 0;
    }

    public static List<WheelBo> getTemperatureValues(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        for (int t = MIN_TEMPERATURE; t <= MAX_TEMPERATURE; t++) {
            bos.add(new WheelBo(String.valueOf(t), t + "℃"));
        }
        return bos;
    }

    public static int getTemperatureByPosition(int position) {
        // Position 0 gives -10; an out-of-range position such as 70 is clamped to 45.
        return clamp(MIN_TEMPERATURE + position, MIN_TEMPERATURE, MAX_TEMPERATURE);
    }

    public static int getPositionByTemperature(LinkageCondition linkageCondition) {
        if (linkageCondition == null) {
            // Returns position 35, i.e. 25℃ (-10 + 35), when there is no condition.
            return -MIN_TEMPERATURE + 25;
        }
        // A stored 50 is clamped to 45 and gives position 55, the last entry.
        return clamp(linkageCondition.getValue(), MIN_TEMPERATURE, MAX_TEMPERATURE) - MIN_TEMPERATURE;
    }

    public static List<WheelBo> getHumidityValues(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        for (int h = 0; h <= 100; h += HUMIDITY_STEP) {
            bos.add(new WheelBo(String.valueOf(h), h + "%"));
        }
        return bos;
    }

    public static int getHumidityByPosition(int position) {
        return clamp(position * HUMIDITY_STEP, 0, 100);
    }

    public static int getPositionByHumidity(LinkageCondition linkageCondition) {
        if (linkageCondition == null) {
            // Returns position 10, i.e. 50%.
            return 50 / HUMIDITY_STEP;
        }
        // Adding half a step rounds to the nearest entry: 42 gives (42 + 2) / 5 = 8 (40%), and 43
        // gives 45 / 5 = 9 (45%).
        return (clamp(linkageCondition.getValue(), 0, 100) + HUMIDITY_STEP / 2) / HUMIDITY_STEP;
    }

    public static List<WheelBo> getMaxLuminanceValues(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        bos.add(new WheelBo(String.valueOf(MAX_LUMINANCE[0]), context.getString(R.string.light_level1)));
        bos.add(new WheelBo(String.valueOf(MAX_LUMINANCE[1]), context.getString(R.string.light_level2)));
        return bos;
    }

    public static List<WheelBo> getMinLuminanceValues(Context context) {
        List<WheelBo> bos = new ArrayList<>();
        bos.add(new WheelBo(String.valueOf(MIN_LUMINANCE[0]), context.getString(R.string.light_level2)));
        bos.add(new WheelBo(String.valueOf(MIN_LUMINANCE[1]), context.getString(R.string.light_level3)));
        return bos;
    }

    /**
     * @param conditionPos position in getTemperatureCondition: 0 "lower than", 1 "higher than"
     */
    public static int getLuminanceByPosition(int conditionPos, int position) {
        // The table depends on the comparison, so position 0 means 11 under "lower than" but 10
        // under "higher than".
        int[] values = conditionPos == 1 ? MIN_LUMINANCE : MAX_LUMINANCE;
        return values[clamp(position, 0, values.length - 1)];
    }

    public static int getPositionByLuminance(LinkageCondition linkageCondition) {
        if (linkageCondition == null) {
            return 0;
        }
        // Picks the same table as getLuminanceByPosition, but through the stored condition; a
        // stored 100 under "higher than" gives position 1.
        int[] values = linkageCondition.getCondition() == CONDITION_HIGHER ? MIN_LUMINANCE : MAX_LUMINANCE;
        return indexOfNearest(values, linkageCondition.getValue());
    }

    public static List<WheelBo> getXinFengPMValues(Context context) {
        return toBos(XIN_FENG_PM, "μg/m³");
    }

    public static int getXinFengPMValueByPos(int position) {
        return XIN_FENG_PM[clamp(position, 0, XIN_FENG_PM.length - 1)];
    }

    public static int getPosByXinFengPMValue(LinkageCondition linkageCondition) {
        // A stored value between entries selects the closer one; e.g. 100 gives position 2 (115).
        return linkageCondition == null ? 0 : indexOfNearest(XIN_FENG_PM, linkageCondition.getValue());
    }

    public static List<WheelBo> getXinFengCO2Values(Context context) {
        return toBos(XIN_FENG_CO2, "ppm");
    }

    public static int getXinFengCO2ValueByPos(int position) {
        return XIN_FENG_CO2[clamp(position, 0, XIN_FENG_CO2.length - 1)];
    }

    public static int getPosByXinFengCO2Value(LinkageCondition linkageCondition) {
        return linkageCondition == null ? 0 : indexOfNearest(XIN_FENG_CO2, linkageCondition.getValue());
    }

    private static List<WheelBo> toBos(int[] values, String unit) {
        List<WheelBo> bos = new ArrayList<>();
        for (int value : values) {
            bos.add(new WheelBo(String.valueOf(value), value + unit));
        }
        return bos;
    }

    /**
     * Scans linearly for the entry closest to value; ties keep the earlier index because the test
     * is strict, e.g. 55 against 35 and 75 gives 0.
     */
    private static int indexOfNearest(int[] values, int value) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - value) < Math.abs(values[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Clamps value into [min, max], with min <= max as in every call here.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
