/*
 * Gathers screen-size, locale and dialer helpers for UI code, mostly by forwarding to PhoneUtil
 * and DisplayUtils. The language checks drive feature switches: the infrared code library
 * language, the remote key name and whether voice settings show all come from the current locale
 * through PhoneUtil. isPad reads the application context rather than a passed one, so it reflects
 * the app-wide configuration.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.constant.HMLanguage;

import java.util.Locale;

/**
 * 屏幕与语言相关的显示规则
 */
public class DisplayUtil {

    /**
     * 没有给号码时拨打的报警电话
     */
    private static final String POLICE_NUMBER = "110";

    public static int dipToPx(Context context, float dip) {
        return PhoneUtil.dip2px(context, dip);
    }

    public static int dpToPx(Context context, float dp) {
        return PhoneUtil.dip2px(context, dp);
    }

    /**
     * @return {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        // Both values come from the current display metrics, so width and height swap when the
        // device rotates.
        return new int[]{DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context)};
    }

    public static int[] getScreenPixels(Activity activity) {
        return PhoneUtil.getScreenPixels(activity);
    }

    public static boolean isPad() {
        Context context = ViHomeApplication.getContext();
        // Masking keeps only the screen size bits, and comparing with LARGE counts both large and
        // xlarge screens as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Locale getLocale(Context context) {
        return PhoneUtil.getLocale(context);
    }

    public static String getLanguage(Context context) {
        return PhoneUtil.getLocalLanguage(context);
    }

    /**
     * 红外码库请求的语言：0中文，1英文
     */
    public static int getLanguageCode(Context context) {
        String language = PhoneUtil.getLocalLanguage(context);
        // Either Chinese variant yields 0; every other language, including an unrecognized one,
        // falls back to 1.
        return HMLanguage.SIMPLIFIED_CHINESE.equals(language) || HMLanguage.TRADITIONAL_CHINESE.equals(language) ? 0 : 1;
    }

    public static int getDisplayParam(Context context) {
        return getLanguageCode(context);
    }

    /**
     * 红外遥控按键表的语言键
     */
    public static String getRemoteKey(Context context) {
        return "remote_" + PhoneUtil.getLocalLanguage(context);
    }

    public static boolean isSimplifiedChinese() {
        return PhoneUtil.isCN();
    }

    public static boolean isTraditionalChinese() {
        return PhoneUtil.isTraditionalChinese();
    }

    public static boolean isChinese() {
        return isSimplifiedChinese() || isTraditionalChinese();
    }

    /**
     * 国内版：简体中文
     */
    public static boolean isDomestic() {
        return PhoneUtil.isCN();
    }

    /**
     * 语音设置只在中文下提供
     */
    public static boolean isShowVoiceSetting() {
        return isChinese();
    }

    /**
     * 打开拨号界面；没有号码时拨报警电话
     */
    public static void callPolice(Activity activity, String phone) {
        if (activity == null) {
            return;
        }
        // A null phone and an empty phone both fall back to the constant.
        String number = TextUtils.isEmpty(phone) ? POLICE_NUMBER : phone;
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
