/*
 * Walks the code-based password reset from the forced change dialog, started without a safety
 * level, to the new password on the server. Each screen is built from the intent the previous one
 * fires. Results are handed back with receiveResult because they are not passed between activities
 * here. The code is read from HomeState.sentCodes, keyed by the lower-cased user name. By the end
 * the server must accept only the new password, and the dialog activity must finish once the
 * verification screen gets the password screen's result.
 */
package com.zenlavex.homemate.user.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.main.accountSafe.ForceModifyPasswordDialogActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.UserEmailIdentifyActivity;
import com.zenlavex.homemate.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * Resetting the password by a code from the forced password change dialog (no safety level given),
 * signed in to the stand-in home server: the verification screen offers the account's email, the
 * server mails a code, the code screen has it checked, the new password then replaces the old one
 * on the server, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class PasswordResetTest {
    /**
     * Typed twice on the password screen; checkLogin is later given its MD5 digest.
     */
    private static final String NEW_PASSWORD = "reset555";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void emailCodeResetsPassword() throws Exception {
        HomeState state = session.server.getState();
        // Kept so the test can show that the old password stops signing in.
        String oldPassword = state.password;
        // Built with no intent extras, so there is no safety level, and the change button leads to
        // SelectVerificationActivity.
        ForceModifyPasswordDialogActivity dialogScreen = Robolectric.buildActivity(ForceModifyPasswordDialogActivity.class).setup().get();
        View changeButton = StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                dialogScreen.getString(R.string.user_password_chang));
        changeButton.performClick();
        Intent select = shadowOf(dialogScreen).getNextStartedActivity();
        assertEquals(SelectVerificationActivity.class.getName(), select.getComponent().getClassName());
        SelectVerificationActivity selectScreen = Robolectric.buildActivity(SelectVerificationActivity.class, select).setup().get();
        // Choosing email has the server send a code before the code screen opens, so the test
        // waits for the started intent.
        selectScreen.findViewById(R.id.item_email).performClick();
        StandinSession.waitFor(() -> shadowOf(selectScreen).peekNextStartedActivity() != null);
        Intent identify = shadowOf(selectScreen).getNextStartedActivity();
        assertEquals(UserEmailIdentifyActivity.class.getName(), identify.getComponent().getClassName());
        String code = state.sentCodes.get(state.userName.toLowerCase());
        assertNotNull(code);

        UserEmailIdentifyActivity codeScreen = Robolectric.buildActivity(UserEmailIdentifyActivity.class, identify).setup().get();
        ((EditText) codeScreen.findViewById(R.id.et_input_first)).setText(code);
        codeScreen.findViewById(R.id.btn_input_confirm).performClick();
        StandinSession.waitFor(codeScreen::isFinishing);
        // RESULT_OK is what tells the verification screen that the code passed.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());

        // Delivering the code screen's result by hand makes the verification screen start
        // PasswordForgotSetActivity.
        shadowOf(selectScreen).receiveResult(identify, Activity.RESULT_OK, null);
        Intent passwordSet = shadowOf(selectScreen).getNextStartedActivity();
        assertEquals(PasswordForgotSetActivity.class.getName(), passwordSet.getComponent().getClassName());
        PasswordForgotSetActivity passwordScreen = Robolectric.buildActivity(PasswordForgotSetActivity.class, passwordSet).setup().get();
        ((EditText) passwordScreen.findViewById(R.id.et_input_first)).setText(NEW_PASSWORD);
        ((EditText) passwordScreen.findViewById(R.id.et_input_second)).setText(NEW_PASSWORD);
        passwordScreen.findViewById(R.id.btn_input_confirm).performClick();
        // The screen finishes after the server has taken the new password, so waiting for it
        // orders the checks below.
        StandinSession.waitFor(passwordScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(passwordScreen).getResultCode());
        assertFalse(state.checkLogin(state.userName, MD5.encryptMD5(oldPassword)));
        assertTrue(state.checkLogin(state.userName, MD5.encryptMD5(NEW_PASSWORD)));

        // The password change alone leaves the dialog open; it waits for the verification screen
        // to hear of the success.
        assertFalse(dialogScreen.isFinishing());
        // Handing over that result finishes the verification screen and, through it, the dialog
        // activity.
        shadowOf(selectScreen).receiveResult(passwordSet, Activity.RESULT_OK, null);
        assertTrue(selectScreen.isFinishing());
        // the password changed: the forced change dialog is closed
        assertTrue(dialogScreen.isFinishing());
    }
}
