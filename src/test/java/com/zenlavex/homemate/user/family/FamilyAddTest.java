/*
 * Signs in, types a family name on the add screen and clicks add, then waits for the screen to
 * finish. The test checks four things: the server's added-families map, the app's family table,
 * the current family and the next activity started. waitFor advances the UI clock with real time,
 * so the app's requests and their replies can complete.
 */
package com.zenlavex.homemate.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.add.FamilyAddActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * A family created on the family add screen, signed in to the stand-in home server: the server
 * keeps it and lists it, and the app enters it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyAddTest {
    private StandinSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void createdFamilyIsKeptListedAndEntered() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        FamilyAddActivity screen = Robolectric.buildActivity(FamilyAddActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.familyName)).setText("Cottage");
        screen.findViewById(R.id.familyAddBtn).performClick();
        // waitFor gives up silently after 20 s; the assertTrue that follows is what fails when the
        // screen never finishes.
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Exactly one entry is expected: the family that the click created.
        assertEquals(1, state.moreFamilies.size());
        JSONObject kept = state.moreFamilies.values().iterator().next();
        assertEquals("Cottage", kept.getString("familyName"));
        assertEquals(state.userId, kept.getString("creator"));
        // the app listed both families (cmd 201) and signed in to the new one
        String familyId = kept.getString("familyId");
        // Two families: the account's own plus Cottage.
        assertEquals(2, FamilyDao.getInstance().getFamilies(state.userId).size());
        assertEquals("Cottage", FamilyDao.getInstance().getFamily(familyId).getFamilyName());
        assertEquals(familyId, FamilyManager.getCurrentFamilyId());
        // The add screen must have started MainActivity as its next activity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
