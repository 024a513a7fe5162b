package com.zenlavex.homemate.user.family.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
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
 * closes it without a request to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyRenameTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private FamilyNameModifyActivity open() {
        Family family = new Family();
        family.setFamilyId(state.familyId);
        family.setFamilyName(state.familyName);
        family.setCreator(state.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyNameModifyActivity.class);
        intent.putExtra("family_key", family);
        return Robolectric.buildActivity(FamilyNameModifyActivity.class, intent).setup().get();
    }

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
        assertTrue(screen.isFinishing());
        assertEquals(0, renameRequests());
    }
}
