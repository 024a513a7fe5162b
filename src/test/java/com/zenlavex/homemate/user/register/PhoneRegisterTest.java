/*
 * Drives phone registration through three Robolectric-built activities while the session's server
 * keeps sent codes and accounts in a shared HomeState that the test reads directly. Each screen is
 * filled in and confirmed, and then the test waits for the next activity to start or for the
 * screen to finish, because server replies arrive asynchronously. The Intent that one screen
 * started is what builds the next screen, so the steps must run in this order. The code screen's
 * result is handed back to the phone screen by the test with receiveResult.
 */
package com.zenlavex.homemate.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.RegisterActivity;
import com.zenlavex.homemate.user.RegisterPasswordSetActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.UserPhoneIdentifyActivity;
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

import standin.homeserver.HomeState;

/**
 * Registering by phone against the stand-in home server, through the app's screens: the phone
 * screen has the server text a code, the code screen has it checked (the code is then used up)
 * and the password screen registers the account under the phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class PhoneRegisterTest {
    /**
     * Key under which the server state stores both the texted code and the new account.
     */
    private static final String PHONE = "13800001111";
    private static final String PASSWORD = "phone123";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own session, so it also gets its own server state; tearDown stops the
        // session.
        session = new StandinSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void smsCodeRegistersAnAccount() throws Exception {
        HomeState state = session.server.getState();

        RegisterActivity phoneScreen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) phoneScreen.findViewById(R.id.et_input_first)).setText(PHONE);
        phoneScreen.findViewById(R.id.btn_input_confirm).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line still returns it once waitFor sees it.
        StandinSession.waitFor(() -> shadowOf(phoneScreen).peekNextStartedActivity() != null);
        Intent identify = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(UserPhoneIdentifyActivity.class.getName(), identify.getComponent().getClassName());
        // The server records the code it texted under the phone number; reading it here plays the
        // part of the user reading the SMS.
        String code = state.sentCodes.get(PHONE);
        assertNotNull(code);

        // Building from the started Intent gives the code screen the extras the phone screen put
        // into it.
        UserPhoneIdentifyActivity codeScreen = Robolectric.buildActivity(UserPhoneIdentifyActivity.class, identify).setup().get();
        ((EditText) codeScreen.findViewById(R.id.et_input_first)).setText(code);
        codeScreen.findViewById(R.id.btn_input_confirm).performClick();
        // The code screen finishes only after the server has answered the check, so its result
        // code is meaningful only after this wait.
        StandinSession.waitFor(codeScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        // A null entry shows that a successful check removes the code, so the same code cannot
        // pass twice.
        assertNull(state.sentCodes.get(PHONE));

        // The test delivers RESULT_OK for the same Intent the phone screen started, so it is
        // matched to that request, and the phone screen reacts by starting the password screen.
        shadowOf(phoneScreen).receiveResult(identify, Activity.RESULT_OK, null);
        Intent passwordSet = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(RegisterPasswordSetActivity.class.getName(), passwordSet.getComponent().getClassName());
        RegisterPasswordSetActivity passwordScreen = Robolectric.buildActivity(RegisterPasswordSetActivity.class, passwordSet).setup().get();
        ((EditText) passwordScreen.findViewById(R.id.et_input_first)).setText(PASSWORD);
        ((EditText) passwordScreen.findViewById(R.id.et_input_second)).setText(PASSWORD);
        passwordScreen.findViewById(R.id.btn_input_confirm).performClick();
        // The password screen closes once the server has answered the registration, so the account
        // is in the state only after this wait.
        StandinSession.waitFor(passwordScreen::isFinishing);

        JSONObject account = state.accounts.get(PHONE);
        assertNotNull(account);
        assertEquals(PHONE, account.getString("phone"));
        // The server keeps the MD5 of the password, so the login check is given the hashed form
        // and not the plain text.
        assertTrue(state.checkLogin(PHONE, MD5.encryptMD5(PASSWORD)));
        Intent login = shadowOf(passwordScreen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the phone number of the new account under the "account" extra.
        assertEquals(PHONE, login.getStringExtra("account"));
    }
}
