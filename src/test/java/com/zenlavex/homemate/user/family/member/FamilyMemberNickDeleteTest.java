/*
 * Drives the owner's path from Bob's details screen through a nickname change and then his removal
 * from the family, checking both the screens and the server's HomeState. The nickname screen is
 * built from the intent the details screen fires. Its result is handed back by hand before the
 * details screen is checked for the new name. The delete confirmation is found by its button text
 * among the visible views of the latest dialog.
 */
package com.zenlavex.homemate.user.family.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.member.modify.FamilyMemberDetailsActivity;
import com.zenlavex.homemate.user.family.member.nick.FamilyMemberNickModifyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * A member's nickname changed and the member removed from the family, as the family's owner,
 * against the stand-in home server that keeps a second member, Bob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyMemberNickDeleteTest {
    private StandinSession session;
    private HomeState state;
    /**
     * Bob's record as added, kept for its familyUserId, which is the key state.familyMembers uses.
     */
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        bob = state.addFamilyMember(FamilyMemberListTest.BOB_ID, "bob@example.com", "Bob", 1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void nicknameIsChangedAndMemberRemoved() throws Exception {
        FamilyMemberDetailsActivity details = FamilyMemberListTest.openBob(state);
        details.findViewById(R.id.user_nick_layout).performClick();
        Intent nickIntent = shadowOf(details).getNextStartedActivity();
        FamilyMemberNickModifyActivity nick = Robolectric.buildActivity(FamilyMemberNickModifyActivity.class, nickIntent).setup().get();
        ((EditText) nick.findViewById(R.id.input_family_nickname_edit)).setText("Bobby");
        nick.findViewById(R.id.saveButton).performClick();
        // The save goes to the server first; the nickname screen finishing marks that the reply
        // came.
        StandinSession.waitFor(nick::isFinishing);
        assertEquals("Bobby", state.familyMembers.get(bob.getString("familyUserId")).getString("nicknameInFamily"));
        // Results are not passed between activities by themselves here, so the nick screen's
        // result intent is delivered to the details screen, which then shows "Bobby".
        shadowOf(details).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("Bobby", ((TextView) details.findViewById(R.id.userNicknameText)).getText().toString());

        details.findViewById(R.id.info_family_delete).performClick();
        // Runs the pending main-thread work so the confirmation dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // Only a visible view with the delete text is clicked, since shownText skips GONE
        // branches.
        FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.delete)).performClick();
        StandinSession.waitFor(details::isFinishing);
        assertTrue(details.isFinishing());
        // Bob was the only entry in familyMembers, so it is now empty, while familyUsers still
        // holds one user.
        assertTrue(state.familyMembers.isEmpty());
        assertEquals(1, state.familyUsers().length());
    }
}
