/*
 * Reads the language of the current configuration's locale and reports Chinese for "zh" with any
 * region; a null locale counts as not Chinese.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 系统信息
 */
public class SystemUtils {

    /** Whether the app shows Chinese. */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
