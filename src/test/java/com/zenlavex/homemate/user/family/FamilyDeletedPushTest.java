/*
 * Signs in a member of a family owned by another user, then marks that family deleted on the
 * server. A FAMILY_DELETED push built here is run through ProcessPushMsg. The processed message
 * names the dialog activity, which is built from it, and clicking the dialog's confirm button must
 * end with the family gone and the account's own family current.
 */
package com.zenlavex.homemate.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.model.push.InfoPushType;
import com.zenlavex.homemate.model.push.ProcessPushMsg;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * A member of another owner's family, signed in to the stand-in home server, when the owner
 * deletes it: the push's dialog (QuitFamilyDialogActivity) signs in again and the app drops the family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyDeletedPushTest {
    private static final String OWNER_ID = "standinowner00000000000000000001";
    private StandinSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void memberDropsFamilyItsOwnerDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
        HomeState state = session.server.getState();
        // The family is created under OWNER_ID, not the signed-in user.
        String cabin = state.addFamily(OWNER_ID, "Cabin").getString("familyId");
        // Adding the user to the member set makes the sign-in list Cabin for them.
        state.moreFamilyMembers.get(cabin).add(state.userId);
        // Signing in after joining puts Cabin in the app's family table, which the next line
        // checks.
        session.signInAsFamily();
        assertNotNull(FamilyDao.getInstance().getFamily(cabin));

        // The server marks Cabin deleted before the push is handled, so the sign-in that the
        // dialog starts no longer lists it.
        assertTrue(state.setFamilyDeleted(OWNER_ID, cabin, true));
        InfoPushMsg push = new InfoPushMsg();
        push.setInfoType(InfoPushType.FAMILY_DELETED);
        push.setFamilyId(cabin);
        push.setText("Cabin was deleted");
        push.setJsonData(new JSONObject().put("familyId", cabin).put("userId", OWNER_ID).put("familyName", "Cabin").toString());
        // The intent below carries the processed message, which names the dialog activity, rather
        // than the raw push.
        InfoPushMsg processed = ProcessPushMsg.processMsg(push);
        assertEquals(QuitFamilyDialogActivity.class.getName(), processed.getShowDialogActivityUrl());
        Intent intent = new Intent(context, QuitFamilyDialogActivity.class).putExtra("infoPushMsg", processed);
        QuitFamilyDialogActivity screen = Robolectric.buildActivity(QuitFamilyDialogActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the dialog exists and ShadowDialog can return it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(StandinSession.findText(dialog, "Cabin was deleted"));
        // The button is found by its text from resources. If it were absent, findText would return
        // null and performClick would throw.
        StandinSession.findText(dialog, screen.getString(R.string.confirm)).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(FamilyDao.getInstance().getFamily(cabin));
        // With Cabin dropped, the current family is the account's own again.
        assertEquals(state.familyId, FamilyManager.getCurrentFamilyId());
    }
}
