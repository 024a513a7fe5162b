package com.zenlavex.homemate.sharedPreferences;

/**
 * All storage goes through BaseCache helpers, with keys built by getKey from the device id and a
 * field name.
 */
public class RgbwCache extends BaseCache {
    /**
     * The key to save whether the RGB display is on.
     */
    private static final String IS_RGB_DISPLAY = "is_rgb_display";
    /**
     * The key to save whether delay on/off is open.
     */
    private static final String LIGHT_ON_OFF = "light_on_off";
    /**
     * The key to save delay on/off time.
     */
    private static final String LIGHT_ON_OFF_TIME = "light_on_off_time";
    /**
     * The key to save whether delay off is open..
     */
    private static final String LIGHT_DELAY = "light_delay";
    /**
     * The key to save delay off time.
     */
    private static final String LIGHT_DELAY_TIME = "light_delay_time";
    /**
     * The default delay on/off time.
     */
    private static final int LIGHT_ON_OFF_TIME_DEFAULT = 5;
    /**
     * The default delay off time.
     */
    private static final int LIGHT_DELAY_TIME_DEFAULT = 5;

    /**
     * Return whether the RGB display is on, true by default.
     *
     * @param deviceId The device's ID.
     * @return whether the RGB display is on.
     */
    public static boolean isRgbDisplay(String deviceId) {
        // Defaults to true, unlike the other flags here, which default to false.
        return getBoolean(getKey(deviceId, IS_RGB_DISPLAY),true);
    }

    /**
     * Save whether the RGB display is on.
     *
     * @param deviceId The device's ID.
     * @param isWhite  Whether the RGB display is on.
     */
    public static boolean setRgbDisplay(String deviceId, boolean isWhite) {
        // Returns the result from BaseCache.putBoolean, while the other setters in this class drop
        // it.
        return putBoolean(getKey(deviceId, IS_RGB_DISPLAY), isWhite);
    }

    /**
     * Save the delay on/off is open.
     *
     * @param deviceId The device's ID.
     * @param open     true to open, false to close.
     */
    public static void setOnOff(String deviceId, boolean open) {
        putBoolean(getKey(deviceId, LIGHT_ON_OFF), open);
    }

    /**
     * @param deviceId The device's ID.
     * @return whether the delay on/off is open or not.
     */
    public static boolean getOnOff(String deviceId) {
        return getBoolean(getKey(deviceId, LIGHT_ON_OFF), false);
    }

    /**
     * Set the On/Off time.
     *
     * @param deviceId The device's ID.
     * @param minute   the time of delay on/off.
     */
    public static void setOnOffTime(String deviceId, int minute) {
        putInt(getKey(deviceId, LIGHT_ON_OFF_TIME), minute);
    }

    /**
     * @param deviceId The device's ID.
     * @return On/Off time.
     */
    public static int getOnOffTime(String deviceId) {
        // With nothing saved, the time is 5.
        return getInt(getKey(deviceId, LIGHT_ON_OFF_TIME), LIGHT_ON_OFF_TIME_DEFAULT);
    }

    /**
     * Save the delay off is open.
     *
     * @param deviceId The device's ID.
     * @param open     true to open, false to close.
     */
    public static void setDalay(String deviceId, boolean open) {
        putBoolean(getKey(deviceId, LIGHT_DELAY), open);
    }

    /**
     * @param deviceId The device's ID.
     * @return whether the delay off is open or not.
     */
    public static boolean getDalay(String deviceId) {
        return getBoolean(getKey(deviceId, LIGHT_DELAY), false);
    }

    /**
     * Set the delay time.
     *
     * @param deviceId The device's ID.
     * @param minute   the time of delay.
     */
    public static void setDalayTime(String deviceId, int minute) {
        putInt(getKey(deviceId, LIGHT_DELAY_TIME), minute);
    }

    /**
     * @param deviceId The device's ID.
     * @return delay off time.
     */
    public static int getDalayTime(String deviceId) {
        // With nothing saved, the delay time is 5.
        return getInt(getKey(deviceId, LIGHT_DELAY_TIME), LIGHT_DELAY_TIME_DEFAULT);
    }
}
