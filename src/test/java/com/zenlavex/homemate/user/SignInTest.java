package com.zenlavex.homemate.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * Sign-in against the stand-in home server on 127.0.0.1: a right password signs the user in and
 * the screens built on BaseActivity then hold that user and family (and, when the family list
 * can't be had, the family picked last); a wrong one is refused and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SignInTest {
    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** A screen on BaseActivity that shows what it holds. */
    public static class HoldingActivity extends BaseActivity {
        String heldUserId() {
            return userId;
        }

        String heldFamilyId() {
            return familyId;
        }
    }

    @Test
    public void rightPasswordSignsInAndScreensHoldUserAndFamily() throws Exception {
        HomeState state = session.server.getState();
        assertEquals(0, session.signIn(state.userName, state.password));
        assertEquals(state.userId, UserCache.getCurrentUserId(context));
        assertEquals(state.familyId, FamilyManager.getCurrentFamilyId());

        HoldingActivity screen = Robolectric.buildActivity(HoldingActivity.class).setup().get();
        assertEquals(state.userId, screen.heldUserId());
        assertEquals(state.familyId, screen.heldFamilyId());

        // the user's second family, picked last, stays current at a sign-in whose family list
        // query fails
        String cottage = state.addFamily(state.userId, "Cottage").getString("familyId");
        assertEquals(0, session.signIn(state.userName, state.password));
        FamilyManager.saveFamilyId(state.userId, cottage);
        state.familyListStatus = 1;
        assertEquals(0, session.signIn(state.userName, state.password));
        assertEquals(cottage, FamilyManager.getCurrentFamilyId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        HomeState state = session.server.getState();
        assertEquals(HomeServer.STATUS_WRONG_PASSWORD, session.signIn(state.userName, "not-the-password"));
        assertNotEquals(state.userId, UserCache.getCurrentUserId(context));
    }
}
