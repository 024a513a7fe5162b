/*
 * Checks LanguagePrefs.saveLanguage. It must store the code in the "language_prefs" preferences
 * under "language" and switch the resources' first locale to it. The second test then resets the
 * configuration to US and calls the Application's onCreate directly. The saved code must be
 * applied again.
 */
package com.zenlavex.homemate.support;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenlavex.homemate.application.ViHomeApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Language setting: the chosen language is kept and the app's texts follow it at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LanguagePrefsTest {

    @Test
    public void savedLanguageWithRegionBecomesTheAppLocale() {
        Application context = RuntimeEnvironment.getApplication();
        // A code with a region, such as "zh_TW", must split at the underscore into language "zh"
        // and country "TW".
        LanguagePrefs.saveLanguage(context, "zh_TW");
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        assertEquals("zh", locale.getLanguage());
        assertEquals("TW", locale.getCountry());
        // Mode 0 is Context.MODE_PRIVATE, the same file the app reads back.
        assertEquals("zh_TW", context.getSharedPreferences("language_prefs", 0).getString("language", null));

        // Saving again replaces the locale. The check compares the whole Locale, region included.
        LanguagePrefs.saveLanguage(context, "pt_BR");
        assertEquals(new Locale("pt", "BR"), context.getResources().getConfiguration().getLocales().get(0));
    }

    /** The chosen language outlives a restart: the app applies it again when it starts. */
    @Test
    public void savedLanguageIsAppliedWhenTheAppStarts() {
        Application context = RuntimeEnvironment.getApplication();
        // A code without a region gives a Locale with an empty country, equal to new Locale("ja").
        LanguagePrefs.saveLanguage(context, "ja");
        // a new process starts with the phone's language
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(Locale.US);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        assertEquals(Locale.US, context.getResources().getConfiguration().getLocales().get(0));

        // onCreate runs app start again on the same Application, without a new process.
        context.onCreate();
        assertEquals(new Locale("ja"), context.getResources().getConfiguration().getLocales().get(0));
    }
}
