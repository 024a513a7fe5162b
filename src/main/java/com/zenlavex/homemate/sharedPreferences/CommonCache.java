/*
 * Persists the temperature unit string, defaulting to "℃".
 */
package com.zenlavex.homemate.sharedPreferences;

/**
 * 保存温度单位
 */
public class CommonCache extends BaseCache {

    public static final String SENSOR_UNIT = "sensor_unit";

    public static void setTemperatureUnit(String temperatureUnit) {
        putString(CommonCache.getKey(SENSOR_UNIT), temperatureUnit);
    }

    public static String getTemperatureUnit() {
        return getString(getKey(SENSOR_UNIT), "℃");
    }

    /**
     * The check is case-insensitive and compares only against "℃", so any other stored unit counts
     * as not Celsius.
     */
    public static boolean isCelsius() {
        return getTemperatureUnit().equalsIgnoreCase("℃");
    }
}
