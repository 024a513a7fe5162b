/*
 * Tests the family member list as the signed-in owner sees it, and gives other tests helpers to
 * reach it. Each test signs in through StandinSession, adds Bob to the server's HomeState, and
 * stops the session afterwards. openMemberList starts FamilyMemberActivity with the family's ids
 * and waits until Bob's name appears. openBob clicks that entry and builds the details screen from
 * the intent the click fires. shownText searches for a text while skipping hidden branches.
 */
package com.zenlavex.homemate.user.family.member;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.member.modify.FamilyMemberDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The family's member list as the family's owner sees it, against the stand-in home server that
 * keeps a second member, Bob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyMemberListTest {
    /**
     * Shared with the other member tests so they all add the same member.
     */
    public static final String BOB_ID = "standinuserbob000000000000000001";
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Bob is added before any screen opens, so the list's first load already includes him.
        state.addFamilyMember(BOB_ID, "bob@example.com", "Bob", 1);
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test whether it passed or threw, so the session is always
        // stopped.
        session.stop();
    }

    /** The member list as the family's details screen opens it, once it shows Bob. */
    public static FamilyMemberActivity openMemberList(HomeState state) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMemberActivity.class);
        intent.putExtra("family_id_key", state.familyId);
        // The creator is the signed-in user's id, which makes the viewer the family's owner.
        intent.putExtra("family_creator_id_key", state.userId);
        intent.putExtra("family_usertype", 0);
        // setup() takes the activity through create, start and resume, so it begins loading
        // members.
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class, intent).setup().get();
        View decor = list.getWindow().getDecorView();
        // Members arrive after the screen is up, so the helper waits until Bob's name is found
        // under the decor view instead of asserting at once.
        StandinSession.waitFor(() -> findText(decor, "Bob") != null);
        return list;
    }

    /** Bob's details screen, opened by a tap on Bob in the member list. */
    public static FamilyMemberDetailsActivity openBob(HomeState state) throws InterruptedException {
        FamilyMemberActivity list = openMemberList(state);
        GridView grid = list.findViewById(R.id.lv_family_member);
        // Position 0 and id 0 fit because Bob is the list's only entry.
        grid.performItemClick(findText(grid, "Bob"), 0, 0);
        // The click only records the started intent, so the details screen is built from that
        // intent here.
        Intent details = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(FamilyMemberDetailsActivity.class, details).setup().get();
    }

    /** As StandinSession.findText, but among the views shown (not GONE) only. */
    public static View shownText(View view, String text) {
        // A GONE view hides its whole subtree, so the search stops there; an INVISIBLE view is
        // still searched.
        if (view.getVisibility() == View.GONE) {
            return null;
        }
        // Children are searched in order and the first match wins; a leaf falls back to findText.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        return findText(view, text);
    }

    @Test
    public void listShowsTheOtherMember() throws Exception {
        FamilyMemberActivity list = openMemberList(state);
        // the signed-in owner is left out of the list (FamilyMemberPresenter)
        assertNull(findText(list.getWindow().getDecorView(), "Owner"));
        // Exactly one entry remains, Bob, with the owner left out.
        assertEquals(1, ((GridView) list.findViewById(R.id.lv_family_member)).getAdapter().getCount());
    }
}
