/*
 * Follows the forced password change from its dialog to the change screen and checks the result on
 * the server. The dialog activity is started with a safety level, and its change button is found
 * by text in the latest dialog. The intent that button fires builds UserPasswordChangeActivity.
 * change fills the three fields and confirms. The first try uses a wrong current password and must
 * leave both screens open and the old password valid. The second uses the real one and must close
 * both screens and swap the passwords in HomeState.
 */
package com.zenlavex.homemate.user.password;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.main.accountSafe.ForceModifyPasswordDialogActivity;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.UserPasswordChangeActivity;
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
import org.robolectric.shadows.ShadowToast;

import standin.homeserver.HomeState;

/**
 * The forced password change after sign-in, against the stand-in home server: the dialog's change
 * button opens the password change screen, a wrong current password is refused, the right one
 * changes the password on the server (the old one no longer signs in) and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ForcedPasswordChangeTest {
    /**
     * Typed into both new-password fields on each try; only the current-password field differs
     * between tries.
     */
    private static final String NEW_PASSWORD = "changed77";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Fills the current password and the new one twice, then confirms. The answer comes back
     * later, so callers wait for its effect.
     */
    private static void change(UserPasswordChangeActivity screen, String oldPassword) {
        ((EditText) screen.findViewById(R.id.et_input_first)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_input_second)).setText(NEW_PASSWORD);
        ((EditText) screen.findViewById(R.id.et_input_third)).setText(NEW_PASSWORD);
        screen.findViewById(R.id.btn_input_confirm).performClick();
    }

    @Test
    public void changeFromForcedDialogSetsNewPasswordAndClosesDialog() throws Exception {
        HomeState state = session.server.getState();
        // Read before any change, so the test can later show that it no longer signs in.
        String oldPassword = state.password;
        Intent forced = new Intent(RuntimeEnvironment.getApplication(), ForceModifyPasswordDialogActivity.class);
        // With safetyLevel 2 the change button leads straight to UserPasswordChangeActivity;
        // PasswordResetTest opens the same dialog without it and reaches
        // SelectVerificationActivity instead.
        forced.putExtra("safetyLevel", 2);
        ForceModifyPasswordDialogActivity dialogScreen = Robolectric.buildActivity(ForceModifyPasswordDialogActivity.class, forced).setup().get();
        View changeButton = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                dialogScreen.getString(R.string.user_password_chang));
        // Fails here with a clear assertion, not a NullPointerException, if no view has the button
        // text.
        assertNotNull(changeButton);
        changeButton.performClick();
        Intent changeIntent = shadowOf(dialogScreen).getNextStartedActivity();
        assertEquals(UserPasswordChangeActivity.class.getName(), changeIntent.getComponent().getClassName());

        UserPasswordChangeActivity changeScreen = Robolectric.buildActivity(UserPasswordChangeActivity.class, changeIntent).setup().get();
        change(changeScreen, "not-the-password");
        String wrongPassword = ErrorMessage.getError(changeScreen, 12);
        // The toast is the only visible sign of the refusal, so the test waits for its text to
        // appear.
        StandinSession.waitFor(() -> wrongPassword.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrongPassword, ShadowToast.getTextOfLatestToast());
        assertFalse(changeScreen.isFinishing());
        assertFalse(dialogScreen.isFinishing());
        // The server is asked with the MD5 of the plain password; after the refusal the old
        // password still signs in.
        assertTrue(state.checkLogin(state.userName, MD5.encryptMD5(oldPassword)));

        change(changeScreen, oldPassword);
        StandinSession.waitFor(changeScreen::isFinishing);
        assertTrue(changeScreen.isFinishing());
        // Finishing the change screen also finishes the dialog activity that opened it.
        assertTrue(dialogScreen.isFinishing());
        assertFalse(state.checkLogin(state.userName, MD5.encryptMD5(oldPassword)));
        assertTrue(state.checkLogin(state.userName, MD5.encryptMD5(NEW_PASSWORD)));
    }
}
