/*
 * Caches the last weather report (city, climate text, lowest and highest temperature, and an int
 * weather code) in the shared "ViHome_SPF" file. Each key is the device id from
 * PhoneUtil.getDeviceID followed by a suffix, so stored values are read back only while the same
 * device id is returned. Every getter and setter refreshes the static phonetoken field before
 * building its key. String setters ignore null or empty values, so a stored value can be replaced
 * but not blanked through them.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

public class WeatherCache {

    /**
     * Holds the device id from the most recent call; it is rewritten on every access and only used
     * to build the key within that same method.
     */
    private static String phonetoken;

    /**
     * The only suffix with a leading underscore: for device id "abc" the keys are "abc_city" but
     * "abcsimple_climate", "abclowest_temp" and so on.
     */
    private static final String CASH_CITY = "_city";
    private static final String SIMPLE_CLIMATE = "simple_climate";
    private static final String LOWEST_TEMP = "lowest_temp";
    private static final String HIGHEST_TEMP = "highest_temp";
    private static final String WEATHER_CODE = "weather_code";
    private static final String LOCK = "lock";

    /**
     * Returns "" both for a null context and for a city never stored.
     */
    public static String getCity(Context context) {
        if (context == null) {
            return "";
        } else {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getString(phonetoken + CASH_CITY, "");
        }
    }

    public static void setCity(Context context, String city) {
        // Null or empty cities are skipped, so the previous city remains.
        if (context != null && !StringUtil.isEmpty(city)) {

            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(phonetoken + CASH_CITY, city);
            editor.commit();
        }
    }

    /**
     * Returns "" for a null context or when no climate text is stored.
     */
    public static String getClimate(Context context) {
        if (context == null) {
            return "";
        } else {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getString(phonetoken + SIMPLE_CLIMATE, "");
        }
    }

    public static void setClimate(Context context, String climate) {
        if (context != null && !StringUtil.isEmpty(climate)) {

            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(phonetoken + SIMPLE_CLIMATE, climate);
            editor.commit();
        }
    }

    /**
     * Values are kept as strings exactly as given; no number parsing happens here.
     */
    public static String getLowestTemp(Context context) {
        if (context == null) {
            return "";
        } else {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getString(phonetoken + LOWEST_TEMP, "");
        }
    }

    public static void setLowestTemp(Context context, String lowest_temp) {
        if (context != null && !StringUtil.isEmpty(lowest_temp)) {

            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(phonetoken + LOWEST_TEMP, lowest_temp);
            editor.commit();
        }
    }

    public static String getHighestTemp(Context context) {
        if (context == null) {
            return "";
        } else {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getString(phonetoken + HIGHEST_TEMP, "");
        }
    }

    /**
     * Stores the argument, named lowest_temp here, under the HIGHEST_TEMP key.
     */
    public static void setHighestTemp(Context context, String lowest_temp) {
        if (context != null && !StringUtil.isEmpty(lowest_temp)) {

            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(phonetoken + HIGHEST_TEMP, lowest_temp);
            editor.commit();
        }
    }

    /**
     * Returns -1 for a null context or when no code has been stored.
     */
    public static int getWeatherCode(Context context) {
        int weather_code = -1;
        if (context != null) {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            weather_code = sharedPreferences.getInt(phonetoken + WEATHER_CODE, -1);
        }
        return weather_code;
    }

    /**
     * Any int is stored, including -1, which getWeatherCode then cannot tell apart from no stored
     * code.
     */
    public static void setWeatherCode(Context context, int weather_code) {
        if (context != null) {
            phonetoken = PhoneUtil.getDeviceID(context);
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(phonetoken + WEATHER_CODE, weather_code);
            editor.commit();
        }
    }


}
