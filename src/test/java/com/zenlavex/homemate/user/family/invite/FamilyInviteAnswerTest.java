/*
 * Registers a second account and signs in as it, then has the server create an invite for that
 * account and builds the invite push from it. The push goes through ParseTableData.parseInfoPush
 * and ProcessPushMsg.processMsg, and the result is handed to FamilyInviteDialogActivity as its
 * infoPushMsg extra. Confirming the dialog sends the answer. The invite leaving HomeState and the
 * account showing as a member prove the server handled it.
 */
package com.zenlavex.homemate.user.family.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.model.push.ProcessPushMsg;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.FamilyInviteDialogActivity;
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
 * The invited side: an account invited to the stand-in's family gets the invite's push, whose
 * dialog (as the app shows it for the push) accepts it; the account is then a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyInviteAnswerTest {
    /**
     * Email of the invited account, used to register it, sign in, invite it and look up its user
     * id.
     */
    private static final String CAROL = "carol@example.com";
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.register(null, CAROL, "e10adc3949ba59abbe56e057f20f883e");
        // The test requires 0 as the sign-in result; any other value stops it in setup.
        assertEquals(0, session.signIn(CAROL, "123456"));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void invitedAccountAccepts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The invite is created on the server directly, for userType 1, and returns 0 when it is
        // accepted.
        assertEquals(0, state.inviteFamilyMember(new JSONObject().put("userName", CAROL).put("userType", 1)));
        // Only one invite exists, so the first key names it; serial 1 is added to the push before
        // it is parsed.
        JSONObject push = state.familyInvitePush(state.familyInvites.keySet().iterator().next()).put("serial", 1);
        Intent intent = new Intent(context, FamilyInviteDialogActivity.class)
                .putExtra("infoPushMsg", ProcessPushMsg.processMsg(ParseTableData.parseInfoPush(context, push)));
        FamilyInviteDialogActivity screen = Robolectric.buildActivity(FamilyInviteDialogActivity.class, intent).setup().get();
        // Idling lets the dialog be shown before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows the push's own text.
        assertNotNull(FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), push.getString("text")));
        FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.confirm)).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Accepting removes the invite from the server's pending ones.
        assertTrue(state.familyInvites.isEmpty());
        // The member's id comes from the account record; a null member record would mean the
        // accept was not applied.
        assertNotNull(state.familyMemberOf(state.accounts.get(CAROL).getString("userId")));
    }
}
