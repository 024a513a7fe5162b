/*
 * Signs in as the owner with one member added, registers a second account without signing it in,
 * and opens the member list through FamilyMemberListTest.openMemberList. The invite row's started
 * intent builds FamilyInviteActivity. The email is typed and sent, and HomeState.familyInvites is
 * polled until the server keeps the invite. The confirmation dialog is then closed, and the
 * screen's finish and result code are checked.
 */
package com.zenlavex.homemate.user.family.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.member.FamilyMemberActivity;
import com.zenlavex.homemate.user.family.member.FamilyMemberListTest;

import org.json.JSONObject;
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
 * The family's owner invites a registered account as a member from the member list's invite row;
 * the stand-in keeps the invite until the account answers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyInviteTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addFamilyMember(FamilyMemberListTest.BOB_ID, "bob@example.com", "Bob", 1);
        // The account must be registered, or the server has no account to invite.
        state.register(null, "carol@example.com", "e10adc3949ba59abbe56e057f20f883e");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void registeredAccountIsInvited() throws Exception {
        FamilyMemberActivity list = FamilyMemberListTest.openMemberList(state);
        list.findViewById(R.id.rl_invite).performClick();
        // The invite row starts FamilyInviteActivity; its intent is taken from the shadow and
        // built into the activity by hand.
        Intent inviteIntent = shadowOf(list).getNextStartedActivity();
        FamilyInviteActivity invite = Robolectric.buildActivity(FamilyInviteActivity.class, inviteIntent).setup().get();
        ((EditText) invite.findViewById(R.id.accountEditText)).setText("carol@example.com");
        // The send button is enabled once the account field has text.
        assertTrue(invite.findViewById(R.id.send_invite_text).isEnabled());
        invite.findViewById(R.id.send_invite_text).performClick();
        StandinSession.waitFor(() -> !state.familyInvites.isEmpty());
        // Only one invite is kept, so the first value is the one just sent.
        JSONObject kept = state.familyInvites.values().iterator().next();
        assertEquals("carol@example.com", kept.getString("userName"));
        // The screen sent userType 1, the same value the existing member was added with.
        assertEquals(1, kept.getInt("userType"));

        // the dialog that names the account invited closes the screen with RESULT_OK
        String sent = invite.getString(R.string.family_invite_send, " carol@example.com ");
        // The dialog appears only after the server answers, and the latest dialog is checked for
        // this text so that any earlier dialog is skipped.
        StandinSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent) != null);
        FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), invite.getString(R.string.confirm)).performClick();
        // Idling runs the click's handling so the screen can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(invite.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
    }
}
