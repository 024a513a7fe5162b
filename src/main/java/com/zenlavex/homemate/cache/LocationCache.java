/*
 * Stores the last located province and city under two fixed keys through BaseCache; getCachedArea
 * always builds a two-element array, province then city, holding whatever getString returns for
 * each key.
 */
package com.zenlavex.homemate.cache;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 上次选频道时定位到的省和市
 */
public class LocationCache extends BaseCache {

    private static final String KEY_PROVINCE = "cached_area_province";
    private static final String KEY_CITY = "cached_area_city";

    public static void cacheArea(String province, String city) {
        putString(KEY_PROVINCE, province);
        putString(KEY_CITY, city);
    }

    /**
     * @return {省, 市}，没有缓存时为null
     */
    public static String[] getCachedArea() {
        return new String[]{getString(KEY_PROVINCE), getString(KEY_CITY)};
    }
}
