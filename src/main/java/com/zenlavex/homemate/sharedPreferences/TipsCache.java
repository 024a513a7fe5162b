/*
 * Stores tips text and its version number for each language through the inherited store, plus one
 * flag recording whether the guide was shown.
 */
package com.zenlavex.homemate.sharedPreferences;

public class TipsCache extends BaseCache {

    private static final String TIPS_VERSION_KEY = "HomeMateTipsVersion";
    private static final String TIPS_KEY = "HomeMateTips";
    private static final String TIPS_GUIDE_KEY = "HomeMateTipsGuide";

    public static void setTipsVersion(String language, int version) {
        // The language is appended straight onto the key, so "HomeMateTipsVersion" + "en" gives
        // "HomeMateTipsVersionen". A version never set reads as 0.
        putInt(TIPS_VERSION_KEY + language, version);
    }

    public static int getTipsVersion(String language) {
        return getInt(TIPS_VERSION_KEY + language, 0);
    }

    public static void setTips(String language, String tips) {
        putString(TIPS_KEY + language, tips);
    }

    public static String getTips(String language) {
        return getString(TIPS_KEY + language);
    }

    public static void hasShowGuide(boolean hasShow){
        putBoolean(TIPS_GUIDE_KEY, hasShow);
    }
    public static boolean isShowGuide(){
        return getBoolean(TIPS_GUIDE_KEY);
    }
}
