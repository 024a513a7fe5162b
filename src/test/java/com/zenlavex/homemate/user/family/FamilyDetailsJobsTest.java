package com.zenlavex.homemate.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.detailsnew.NewFamilyDetailsActivity;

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
 * A family's details screen, signed in to the stand-in home server: its owner deletes it, a
 * member quits another owner's family; the server and the app drop it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyDetailsJobsTest {
    private StandinSession session;
    private Context context;

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Opens the details screen of a family the app keeps, as the "my" tab opens it, checks the
     * text of its delete/exit button, clicks it and the confirming dialog's button.
     */
    private void deleteOrExit(String familyId, int buttonText, int confirmText) throws Exception {
        Family family = FamilyDao.getInstance().getFamily(familyId);
        assertNotNull(family);
        Intent intent = new Intent(context, NewFamilyDetailsActivity.class).putExtra("family_key", family);
        NewFamilyDetailsActivity screen = Robolectric.buildActivity(NewFamilyDetailsActivity.class, intent).setup().get();
        Button button = screen.findViewById(R.id.info_family_delete);
        assertEquals(screen.getString(buttonText), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(confirmText)).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(FamilyDao.getInstance().getFamily(familyId));
    }

    @Test
    public void ownFamilyIsDeletedAndOthersQuit() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
        HomeState state = session.server.getState();
        String own = state.addFamily(state.userId, "Cottage").getString("familyId");
        String others = state.addFamily("standinowner00000000000000000001", "Cabin").getString("familyId");
        state.moreFamilyMembers.get(others).add(state.userId);
        session.signInAsFamily();

        deleteOrExit(own, R.string.family_delete, R.string.delete);
        assertEquals(1, state.moreFamilies.get(own).optInt("delFlag"));

        deleteOrExit(others, R.string.family_exit, R.string.family_leave);
        assertFalse(state.moreFamilyMembers.get(others).contains(state.userId));
        assertEquals(0, state.moreFamilies.get(others).optInt("delFlag"));
        // neither was the current family: the app stays in its own
        assertEquals(state.familyId, FamilyManager.getCurrentFamilyId());
    }
}
