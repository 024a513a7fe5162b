package com.seldeno.b;

import android.content.Context;

import java.util.Locale;

/**
 * 语言工具：the language code the IR server answers in, taken from the app's locale
 * ("zh_CN", "en", ...); English when there is no context.
 */
public class LanguageCode {
    public static String fromContext(Context context) {
        Locale locale = context == null ? Locale.ENGLISH
                : context.getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            return "en";
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? "zh_TW" : "zh_CN";
        }
        return language;
    }
}
