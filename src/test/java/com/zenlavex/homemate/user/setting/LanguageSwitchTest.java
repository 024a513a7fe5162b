package com.zenlavex.homemate.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.LanguageSettingActivity;
import com.zenlavex.homemate.user.PersonalSettingActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.PhoneUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import standin.homeserver.HomeState;

/**
 * Language switching, signed in to the stand-in home server: the personal settings' language row
 * opens the language screen; picking simplified Chinese and saving reports the push token in the
 * new language (cmd 83), the screen closes when the server has answered, and the app then speaks
 * the new language. At a phone's size the rows and the bar's Save are tapped where they lie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LanguageSwitchTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickingChineseReportsItAndTheAppFollows() throws Exception {
        assertEquals("en", PhoneUtil.getLocalLanguage(RuntimeEnvironment.getApplication()));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        Finger.tap(settings.findViewById(R.id.languageItemView));
        Intent toLanguage = app.getNextStartedActivity();
        assertEquals(LanguageSettingActivity.class.getName(), toLanguage.getComponent().getClassName());

        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, toLanguage).setup().get();
        assertEquals(View.VISIBLE, language.findViewById(R.id.iv_set_language_en).getVisibility());
        Finger.tap(language.findViewById(R.id.rl_set_language_zh));
        assertEquals(View.VISIBLE, language.findViewById(R.id.iv_set_language_zh).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.iv_set_language_en).getVisibility());
        Finger.tap(language.findViewById(R.id.right_lly));

        boolean[] reported = new boolean[1];
        StandinSession.waitFor(() -> {
            for (JSONObject request : session.server.getReceived()) {
                reported[0] |= request.optInt("cmd") == 83 && "zh".equals(request.optString("language"));
            }
            return reported[0] && language.isFinishing();
        });
        assertTrue("the new language was not reported", reported[0]);
        assertTrue(language.isFinishing());
        assertEquals("zh", PhoneUtil.getLocalLanguage(RuntimeEnvironment.getApplication()));
    }
}
