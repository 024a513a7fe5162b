/*
 * One Robolectric test walks search, join, recovery and family switching in sequence. It seeds the
 * server's HomeState directly and reads the same state back to check what each screen sent.
 * Accounts and families go into HomeState before signInAsFamily, so the sign-in already sees them,
 * and later steps build on earlier ones: the recovered Cottage must be current before the failed
 * switch can show it staying current. Screens that answer over the network are polled with
 * StandinSession.waitFor, and rows are found by their text, not their position.
 */
package com.zenlavex.homemate.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.join.FamilyCaptureResultActivity;
import com.zenlavex.homemate.user.family.join.RecoveryFamilyActivity;
import com.zenlavex.homemate.user.family.join.SearchAdminFamilyListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeState;

/**
 * Signed in to the stand-in home server: a family found by its owner's email is asked to be
 * joined (one deleted meanwhile leaves the list), and a deleted family of the user's is recovered
 * and entered; entering another family when the sign-in fails keeps the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FamilyJoinRecoveryTest {
    /**
     * Id of the second account whose families the search finds. It is written both into its
     * account record and as each added family's owner, so the two must match.
     */
    private static final String OWNER_ID = "standinowner00000000000000000001";
    /**
     * Created inside the test rather than in a setup method, because the server state has to be
     * seeded before signing in; tearDown stops it.
     */
    private StandinSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void familyIsFoundJoinedAndDeletedOneRecovered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
        HomeState state = session.server.getState();
        // The owner needs an account keyed by email for the email search to find its families; the
        // phone is empty and the password is never used to sign in.
        state.accounts.put("owner@example.com", new JSONObject().put("userId", OWNER_ID).put("email", "owner@example.com")
                .put("phone", "").put("password", "x"));
        // Cabin is owned by the other account, so it is the family the user can ask to join.
        String cabin = state.addFamily(OWNER_ID, "Cabin").getString("familyId");
        // Cottage belongs to the signed-in user, and delFlag 1 on the next line makes it one of
        // the user's deleted families, the one recovered later.
        String cottage = state.addFamily(state.userId, "Cottage").getString("familyId");
        state.moreFamilies.get(cottage).put("delFlag", 1);
        // Signing in after the seeding means the app's first queries already see Cottage as
        // deleted.
        session.signInAsFamily();

        // search by the owner's email, then ask to join its family
        SearchAdminFamilyListActivity search = Robolectric.buildActivity(SearchAdminFamilyListActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.input_search_admin_acount)).setText("owner@example.com");
        search.findViewById(R.id.search_image).performClick();
        ListView list = search.findViewById(R.id.familysearchList);
        // Search results come back asynchronously, and the adapter stays null until the first
        // answer arrives.
        StandinSession.waitFor(() -> list.getAdapter() != null);
        // Only Cabin is listed: Cottage belongs to the user, not the owner, and Lodge has not been
        // added yet.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(StandinSession.findText(row, "Cabin"));
        // The owner line is the admin label followed directly by the email, with no separator.
        assertNotNull(StandinSession.findText(row, search.getString(R.string.family_type_admin) + "owner@example.com"));
        Button join = row.findViewById(R.id.join_family_btn);
        assertEquals(search.getString(R.string.join_member), join.getText().toString());
        join.performClick();
        StandinSession.waitFor(() -> !state.joinRequests.isEmpty());
        // The server records a join request as the user's id and the family's id joined by one
        // space.
        assertEquals(state.userId + " " + cabin, state.joinRequests.get(0));
        // the request's progress dialog comes first; the answer's dialog follows it
        String sent = search.getString(R.string.join_family_request_success_tip);
        // Waiting for any dialog would catch the progress dialog, so the loop also waits until the
        // sent tip is in the latest one.
        StandinSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent) != null);
        assertNotNull(StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent));

        // a second family of the owner's, deleted before it is asked to be joined, leaves the list
        String lodge = state.addFamily(OWNER_ID, "Lodge").getString("familyId");
        search.findViewById(R.id.search_image).performClick();
        StandinSession.waitFor(() -> list.getAdapter().getCount() == 2);
        // Lodge is marked deleted only on the server, after the list shows it, so the app learns
        // of the deletion from the join attempt itself.
        state.moreFamilies.get(lodge).put("delFlag", 1);
        // Rows are rebuilt through the adapter and matched by text, so the test does not depend on
        // where Lodge sits in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View lodgeRow = list.getAdapter().getView(i, null, list);
            if (StandinSession.findText(lodgeRow, "Lodge") != null) {
                lodgeRow.findViewById(R.id.join_family_btn).performClick();
            }
        }
        // The list drops back to one row, Cabin, once the answer to the Lodge request is handled.
        StandinSession.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(StandinSession.findText(list.getAdapter().getView(0, null, list), "Cabin"));

        // the deleted families, as the details screen's menu asks for them, then one recovered
        AtomicReference<QueryFamilyEvent> deleted = new AtomicReference<>();
        // The normal result handler is left empty; only the recovery callback captures its event,
        // and the waitFor below depends on that.
        new QueryFamilys() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {
            }

            @Override
            public void onQueryRecoveryFamilyResult(BaseEvent event) {
                deleted.set((QueryFamilyEvent) event);
            }
        }.queryFamilys(state.userId, 1);
        StandinSession.waitFor(() -> deleted.get() != null);
        // Exactly one deleted family of the user's, Cottage; Lodge is deleted too but belongs to
        // the owner.
        assertEquals(1, deleted.get().getFamilyList().size());
        // putExtra takes a Serializable here, so the returned list is cast to ArrayList.
        Intent intent = new Intent(context, RecoveryFamilyActivity.class)
                .putExtra("family_list_key", (ArrayList<Family>) deleted.get().getFamilyList());
        RecoveryFamilyActivity recovery = Robolectric.buildActivity(RecoveryFamilyActivity.class, intent).setup().get();
        ListView deletedList = recovery.findViewById(R.id.familyList);
        // In this row layout the recover button uses the join button's id.
        deletedList.getAdapter().getView(0, null, deletedList).findViewById(R.id.join_family_btn).performClick();
        StandinSession.waitFor(() -> shadowOf(recovery).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(recovery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, state.moreFamilies.get(cottage).optInt("delFlag"));
        assertEquals("Cottage", FamilyDao.getInstance().getFamily(cottage).getFamilyName());
        assertEquals(cottage, FamilyManager.getCurrentFamilyId());
        // Two families after recovery: the one signed into plus Cottage. Cabin was only requested,
        // not joined.
        assertEquals(2, FamilyDao.getInstance().getFamilies(state.userId).size());

        // the password changed on another phone: entering the first family from the user's own
        // families (searched by the user's email) signs in in vain, and Cottage stays current
        state.password = "654321";
        SearchAdminFamilyListActivity own = Robolectric.buildActivity(SearchAdminFamilyListActivity.class).setup().get();
        ((EditText) own.findViewById(R.id.input_search_admin_acount)).setText(state.userName);
        own.findViewById(R.id.search_image).performClick();
        ListView ownList = own.findViewById(R.id.familysearchList);
        StandinSession.waitFor(() -> ownList.getAdapter() != null);
        for (int i = 0; i < ownList.getAdapter().getCount(); i++) {
            View familyRow = ownList.getAdapter().getView(i, null, ownList);
            if (StandinSession.findText(familyRow, state.familyName) != null) {
                familyRow.findViewById(R.id.join_family_btn).performClick();
            }
        }
        // Entering the family triggers a sign-in; waiting until Login is no longer busy ensures
        // its failure is handled before the current family is checked.
        StandinSession.waitFor(() -> !Login.getInstance(context).isLoginging());
        assertEquals(cottage, FamilyManager.getCurrentFamilyId());
        // No activity started: a failed switch does not open the home screen.
        assertNull(shadowOf(own).peekNextStartedActivity());
        // and so does entering it from the page of its scanned code
        Intent scan = new Intent(context, FamilyCaptureResultActivity.class).putExtra("family_key", FamilyDao.getInstance().getFamily(state.familyId));
        FamilyCaptureResultActivity scanned = Robolectric.buildActivity(FamilyCaptureResultActivity.class, scan).setup().get();
        scanned.findViewById(R.id.enter_family).performClick();
        // Same wait as before, since this path also signs in and fails.
        StandinSession.waitFor(() -> !Login.getInstance(context).isLoginging());
        assertEquals(cottage, FamilyManager.getCurrentFamilyId());
        assertNull(shadowOf(scanned).peekNextStartedActivity());
    }
}
