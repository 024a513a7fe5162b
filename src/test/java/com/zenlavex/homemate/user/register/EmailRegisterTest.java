/*
 * Runs a full email registration through the app's screens and checks each step against the
 * server's HomeState. It starts at the sign-in screen, opens the email screen from the register
 * link, then goes through the code screen and the password screen. Each screen is built from the
 * intent its predecessor started, and results between screens are passed back with receiveResult.
 * The server's existing user name must be refused without a code being sent. The new email then
 * gets a code, a wrong code is rejected, and the registered account signs in from the prefilled
 * sign-in screen and is sent to join a family.
 */
package com.zenlavex.homemate.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.RegisterEmailVerficationfActivity;
import com.zenlavex.homemate.user.RegisterPasswordSetActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.UserEmailIdentifyActivity;
import com.zenlavex.homemate.user.family.join.FamilyJoinActivity;
import com.zenlavex.homemate.util.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.homeserver.HomeState;

/**
 * Registering by email against the stand-in home server, through the app's screens from the
 * sign-in screen's register link: the email screen shows that an email with an account is taken
 * and has the server mail a code to a new one, the code screen has it checked (a wrong code keeps
 * the screen open), the password screen registers the account and opens the sign-in screen with
 * the email filled in, and the new account (with no family yet) then signs in there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class EmailRegisterTest {
    /**
     * Already lower case, so sentCodes and accounts are looked up with it exactly as typed.
     */
    private static final String EMAIL = "new.user@example.com";
    /**
     * Typed twice on the password screen and again at sign-in; the server keeps its MD5 digest.
     */
    private static final String PASSWORD = "secret99";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        // No sign-in happens here, unlike the other tests, because registration starts signed out.
        session = new StandinSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Takes the next started intent and checks that it targets the given class, failing if nothing
     * started or another screen opened. Each call consumes that intent, so a second call sees the
     * one after it.
     */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void emailCodeRegistersAnAccountThatSignsIn() throws Exception {
        HomeState state = session.server.getState();

        LoginActivity signInScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInScreen.findViewById(R.id.tv_login_register).performClick();
        Intent register = nextStarted(signInScreen, RegisterEmailVerficationfActivity.class);
        RegisterEmailVerficationfActivity emailScreen = Robolectric.buildActivity(RegisterEmailVerficationfActivity.class, register).setup().get();
        EditText emailEdit = emailScreen.findViewById(R.id.userEmailEditText);
        View existTip = emailScreen.findViewById(R.id.userEmailTipTextView);
        // Tapped once before either email is tried, so it holds for both presses of next.
        Finger.tap(emailScreen.findViewById(R.id.iv_lincese_choice));
        // an email that has an account already gets no code but the "already registered" tip
        emailEdit.setText(state.userName);
        // The server's answer comes back later; the tip becoming visible is the sign that the
        // email is taken.
        emailScreen.findViewById(R.id.nextButton).performClick();
        StandinSession.waitFor(() -> existTip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, existTip.getVisibility());
        // No screen was started, so no code went out for the taken email.
        assertNull(shadowOf(emailScreen).peekNextStartedActivity());

        emailEdit.setText(EMAIL);
        // Editing the text must leave next enabled for the second try.
        assertTrue(emailScreen.findViewById(R.id.nextButton).isEnabled());
        emailScreen.findViewById(R.id.nextButton).performClick();
        StandinSession.waitFor(() -> shadowOf(emailScreen).peekNextStartedActivity() != null);
        Intent identify = nextStarted(emailScreen, UserEmailIdentifyActivity.class);
        // The code is read straight from the server's record rather than from any mailbox.
        String code = state.sentCodes.get(EMAIL);
        assertNotNull(code);

        UserEmailIdentifyActivity codeScreen = Robolectric.buildActivity(UserEmailIdentifyActivity.class, identify).setup().get();
        EditText codeEdit = codeScreen.findViewById(R.id.et_input_first);
        // Picks a code sure to be wrong: if the real one is 000000 it types 111111, otherwise
        // 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        codeScreen.findViewById(R.id.btn_input_confirm).performClick();
        // The expected toast comes from ErrorMessage with 15, so the check uses the app's own
        // wording in the current locale.
        String wrongCode = ErrorMessage.getError(codeScreen, 15);
        StandinSession.waitFor(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrongCode, ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the screen open, and the same field is reused for the retry.
        assertFalse(codeScreen.isFinishing());
        codeEdit.setText(code);
        codeScreen.findViewById(R.id.btn_input_confirm).performClick();
        StandinSession.waitFor(codeScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());

        // Handing back the code screen's success lets the email screen start the password screen.
        shadowOf(emailScreen).receiveResult(identify, Activity.RESULT_OK, null);
        Intent passwordSet = nextStarted(emailScreen, RegisterPasswordSetActivity.class);
        RegisterPasswordSetActivity passwordScreen = Robolectric.buildActivity(RegisterPasswordSetActivity.class, passwordSet).setup().get();
        ((EditText) passwordScreen.findViewById(R.id.et_input_first)).setText(PASSWORD);
        ((EditText) passwordScreen.findViewById(R.id.et_input_second)).setText(PASSWORD);
        passwordScreen.findViewById(R.id.btn_input_confirm).performClick();
        StandinSession.waitFor(passwordScreen::isFinishing);
        JSONObject account = state.accounts.get(EMAIL);
        assertNotNull(account);
        // Compared ignoring case, so the stored hex digest matches whether its letters are upper
        // or lower case.
        assertTrue(MD5.encryptMD5(PASSWORD).equalsIgnoreCase(account.getString("password")));

        Intent login = nextStarted(passwordScreen, LoginActivity.class);
        // The sign-in screen receives the email in its account extra and shows it in the name
        // field.
        assertEquals(EMAIL, login.getStringExtra("account"));
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(EMAIL, ((EditText) loginScreen.findViewById(R.id.et_login_user_name)).getText().toString());
        ((EditText) loginScreen.findViewById(R.id.et_login_password)).setText(PASSWORD);
        loginScreen.findViewById(R.id.btn_login).performClick();
        // The sign-in screen finishes only after the server has answered the login.
        StandinSession.waitFor(loginScreen::isFinishing);
        // The cached current user id must be the one the server gave the new account.
        assertEquals(account.getString("userId"), UserCache.getCurrentUserId(loginScreen));
        // a new account has no family yet: the sign-in leads to joining one
        nextStarted(loginScreen, FamilyJoinActivity.class);
    }
}
