/*
 * Each test opens the name screen through open(), which builds a Family from HomeState and passes
 * it as the family_key extra. renameRequests counts what the server received, to tell whether
 * saving reached the server. Only newNameIsKeptByServerAndApp signs in, since it is the only test
 * that needs an answer; the others check what the screen does locally.
 */
package com.zenlavex.homemate.user.family.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.details.modify.FamilyNameModifyActivity;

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
 * The family's name screen, connected to the stand-in home server: saving the unchanged name
 * closes it without a request to the server; a name longer than the field opens cut to the
 * field's 32 characters; a new name is kept by the server and the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyRenameTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        // No sign-in here; the test that needs one signs in itself.
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Builds the Family from the server's current state, so changing state.familyName before
     * calling it changes the name the screen opens with.
     */
    private FamilyNameModifyActivity open() {
        Family family = new Family();
        family.setFamilyId(state.familyId);
        family.setFamilyName(state.familyName);
        family.setCreator(state.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyNameModifyActivity.class);
        intent.putExtra("family_key", family);
        return Robolectric.buildActivity(FamilyNameModifyActivity.class, intent).setup().get();
    }

    /**
     * Counts the received requests whose cmd field is 174; a request without cmd reads as 0 and is
     * not counted.
     */
    private int renameRequests() {
        int n = 0;
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == 174) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unchangedNameClosesWithoutRequest() throws Exception {
        FamilyNameModifyActivity screen = open();
        assertFalse(screen.isFinishing());
        ((Button) screen.findViewById(R.id.saveButton)).performClick();
        // No wait: an unchanged name finishes the screen during the click itself.
        assertTrue(screen.isFinishing());
        assertEquals(0, renameRequests());
    }

    @Test
    public void nameLongerThanTheFieldOpensCutToIt() throws Exception {
        // This name is 34 characters long, so the field shows its first 32 and drops the last two.
        state.familyName = "The Hendersons' cottage by the sea";
        FamilyNameModifyActivity screen = open();
        assertEquals(state.familyName.substring(0, 32),
                ((EditText) screen.findViewById(R.id.input_family_nickname_edit)).getText().toString());
    }

    @Test
    public void newNameIsKeptByServerAndApp() throws Exception {
        // Signing in comes before open() so that the save request reaches the server.
        session.signInAsFamily();
        FamilyNameModifyActivity screen = open();
        ((EditText) screen.findViewById(R.id.input_family_nickname_edit)).setText("Villa");
        ((Button) screen.findViewById(R.id.saveButton)).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Exactly one such request: saving sends one, and nothing else in this test sends that
        // cmd.
        assertEquals(1, renameRequests());
        assertEquals("Villa", state.familyName);
        // The local Dao holds the new name too, not just the server.
        assertEquals("Villa", FamilyDao.getInstance().getFamily(state.familyId).getFamilyName());
        // the details screen that opened it takes the new name from its result
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Villa", shadowOf(screen).getResultIntent().getStringExtra("modify_nick"));
    }
}
