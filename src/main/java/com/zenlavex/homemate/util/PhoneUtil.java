/*
 * Gathers phone facts for the app: display conversions and sizes, a device identifier, OS version
 * text and the app language code. getLocale and getLocalLanguage are the core of the language
 * methods: getHubLanguage narrows their result to two codes, and the is* checks compare it against
 * the language read through the application context. Several methods ignore their Context or
 * simply return another method's result.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.constant.HMLanguage;

import java.util.Locale;
import java.util.UUID;

/**
 * 手机信息：语言、屏幕尺寸、设备标识、系统版本。
 */
public class PhoneUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把dp值换算成像素
     */
    public static float pixelToDp(Context context, float dpValue) {
        // Returns dp × density without rounding, e.g. 10 at density 2.0 gives 20.0.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int[] getScreenPixels(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The order is {width, height} in pixels.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Looks up the framework's status_bar_height dimension; getIdentifier returns 0 when it is
        // absent, and the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getBarHeight(Context context) {
        // Returns the same value as getStatusHeight.
        return getStatusHeight(context);
    }

    public static int getAndroidSdk(Context context) {
        // The context is not used.
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 手机唯一标识：ANDROID_ID，取不到时用随机UUID
     */
    public static String getDeviceID(Context context) {
        String id = null;
        try {
            // Any exception from the settings provider leaves id null, so the fallback below runs.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            // The fallback is name-based, not random: the same manufacturer, model and serial
            // always give the same 32-character hex string once the dashes are removed.
            id = UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.SERIAL).getBytes()).toString().replace("-", "");
        }
        return id;
    }

    public static String getPhoneDebugMsg(Context context) {
        return "phone:" + Build.MANUFACTURER + " " + Build.MODEL + ",sdk:" + Build.VERSION.SDK_INT
                + ",language:" + getLocalLanguage(context);
    }

    public static Locale getLocale(Context context) {
        Locale locale = null;
        if (context != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        // A null context or a missing locale falls back to the JVM default locale.
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * 应用使用的语言缩写，见{@link HMLanguage}；不支持的语言用英文
     */
    public static String getLocalLanguage(Context context) {
        Locale locale = getLocale(context);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional Chinese is chosen by region (TW, HK, MO) or by the Hant script; e.g.
            // zh-SG gives simplified Chinese.
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript())) {
                return HMLanguage.TRADITIONAL_CHINESE;
            }
            return HMLanguage.SIMPLIFIED_CHINESE;
        }
        // Only these five languages come back as the locale's own language code; every other
        // language becomes English.
        if (HMLanguage.FRENCH.equals(language) || HMLanguage.SPANISH.equals(language)
                || HMLanguage.GERMAN.equals(language) || HMLanguage.PORTUGAL.equals(language)
                || HMLanguage.JAPANESE.equals(language)) {
            return language;
        }
        return HMLanguage.ENGLISH;
    }

    /**
     * 主机只识别简体中文和英文
     */
    public static String getHubLanguage(Context context) {
        // Traditional Chinese and every other language map to English here.
        return HMLanguage.SIMPLIFIED_CHINESE.equals(getLocalLanguage(context)) ? HMLanguage.SIMPLIFIED_CHINESE : HMLanguage.ENGLISH;
    }

    /**
     * 本地语言查不到配置时使用的语言
     */
    public static String getAppSettingDefaultLanguage() {
        return HMLanguage.DEFAULT;
    }

    public static String getDefaultLanguage() {
        return HMLanguage.DEFAULT;
    }

    private static String currentLanguage() {
        // Reads the language through ViHomeApplication's context, so the is* methods need no
        // Context argument.
        return getLocalLanguage(ViHomeApplication.getContext());
    }

    /**
     * 简体中文
     */
    public static boolean isCN() {
        return HMLanguage.SIMPLIFIED_CHINESE.equals(currentLanguage());
    }

    public static boolean isTraditionalChinese() {
        return HMLanguage.TRADITIONAL_CHINESE.equals(currentLanguage());
    }

    public static boolean isEn() {
        return HMLanguage.ENGLISH.equals(currentLanguage());
    }

    public static boolean isGerman() {
        return HMLanguage.GERMAN.equals(currentLanguage());
    }

    public static boolean isSpanish() {
        return HMLanguage.SPANISH.equals(currentLanguage());
    }

    public static void vibrator() {
        Vibrator vibrator = (Vibrator) ViHomeApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 50 milliseconds; nothing happens when the vibrator service is missing.
            vibrator.vibrate(50);
        }
    }
}
