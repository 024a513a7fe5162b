/*
 * Stores the language code chosen by the user and applies it to Resources configurations.
 * saveLanguage stores the code and applies it at once, and applySavedLanguage applies the stored
 * code again, e.g. at start-up. toLocale turns a code into a Locale.
 */
package com.zenlavex.homemate.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 用户在语言设置中选择的语言（如 zh、en、zh_TW、pt_BR）：保存并用于应用的资源
 */
public class LanguagePrefs {
    private static final String PREFS_NAME = "language_prefs";
    private static final String KEY_LANGUAGE = "language";

    public static void saveLanguage(Context context, String language) {
        Context appContext = context.getApplicationContext();
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        // An empty or null code is still stored but leaves the locale of the current resources
        // unchanged.
        if (!TextUtils.isEmpty(language)) {
            applyLocale(appContext.getResources(), toLocale(language));
            // An Activity context can hold Resources apart from the application's, so those are
            // updated too when the two contexts differ.
            if (context != appContext) {
                applyLocale(context.getResources(), toLocale(language));
            }
        }
    }

    /**
     * Applies the language saved last, if any, to the app's resources (when the app starts).
     */
    public static void applySavedLanguage(Context context) {
        Context appContext = context.getApplicationContext();
        String language = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (!TextUtils.isEmpty(language)) {
            applyLocale(appContext.getResources(), toLocale(language));
        }
    }

    static Locale toLocale(String language) {
        int index = language.indexOf('_');
        // A language part is needed before the underscore: "pt_BR" gives Locale("pt", "BR"). "zh",
        // or a code that starts with '_', is used whole as the language.
        if (index > 0) {
            return new Locale(language.substring(0, index), language.substring(index + 1));
        }
        return new Locale(language);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        // Edits the Configuration that the resources return, then applies it with
        // updateConfiguration, an API that newer Android versions deprecate.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
