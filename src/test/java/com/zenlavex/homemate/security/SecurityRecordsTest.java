/*
 * Drives the records screen against the test home server. setUp seeds two records straight into
 * the server's state after sign-in, and the screen loads them when it starts. The filter screen's
 * done button builds the intent for a second, filtered records screen. The test reads that intent
 * from the shadow activity, opens it itself, then checks the list and the requests the server
 * received.
 */
package com.zenlavex.homemate.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.homeserver.HomeState;

/**
 * The security records, signed in to the stand-in home server with two records (the socket's and
 * the curtain's): the records screen as the security tab opens it lists both (cmd 172); the
 * filter screen, with the socket chosen, opens the records of the socket only (cmd 250).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SecurityRecordsTest {
    /**
     * Device id of the one record the filter keeps.
     */
    private static final String SOCKET = "standindevice0000000000000socket";
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Each row holds a device id and the record text the list is expected to show for it.
        String[][] records = {{SOCKET, "Socket alarm"}, {"standindevice0000000000000curtain", "Curtain alarm"}};
        // Times are in seconds: record 0 is 60 s old and record 1 is 59 s old, with sequences 1
        // and 2.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < records.length; i++) {
            state.messageSecurities.put(new JSONObject().put("messageSecurityId", "standinsecurity" + i)
                    .put("familyId", state.familyId).put("userId", state.userId).put("deviceId", records[i][0])
                    .put("text", records[i][1]).put("sequence", i + 1).put("time", now - 60 + i).put("delFlag", 0));
        }
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Waits for the socket's record, which both the full and the filtered list must show, so the
     * same wait works for either intent.
     */
    private static SecurityMessageActivity open(Intent intent) throws InterruptedException {
        SecurityMessageActivity screen = Robolectric.buildActivity(SecurityMessageActivity.class, intent).setup().get();
        StandinSession.waitFor(() -> shown(screen, "Socket alarm"));
        return screen;
    }

    /** Whether a row of the screen's record list shows the text. */
    private static boolean shown(SecurityMessageActivity screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.statusRecordListView);
        // Builds each row through the adapter's getView with no recycled view, so rows count even
        // when they are off screen or not laid out; with no adapter yet, the loop ends at once and
        // the result is false.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (StandinSession.findText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordsAreListedAndFilteredByDevice() throws Exception {
        SecurityMessageActivity all = open(new Intent(RuntimeEnvironment.getApplication(), SecurityMessageActivity.class));
        assertTrue(shown(all, "Curtain alarm"));

        // The filter screen, opened with the socket chosen; its "done" opens the filtered records.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SecurityMessageFilterActivity.class);
        ArrayList<String> devices = new ArrayList<>();
        devices.add(SOCKET);
        filter.putStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE, devices);
        SecurityMessageFilterActivity filterScreen = Robolectric.buildActivity(SecurityMessageFilterActivity.class, filter).setup().get();
        // Pressing done starts the records screen rather than showing the records here; the shadow
        // catches the started intent, which is opened below.
        filterScreen.findViewById(R.id.right_tv).performClick();
        Intent filtered = Shadows.shadowOf(filterScreen).getNextStartedActivity();
        assertTrue(filtered.getBooleanExtra(SecurityMessageActivity.IS_FILTER, false));

        SecurityMessageActivity found = open(filtered);
        assertFalse(shown(found, "Curtain alarm"));
        // Set when any received request has cmd 250; the |= keeps it true once seen.
        boolean searched = false;
        for (JSONObject request : session.server.getReceived()) {
            searched |= request.optInt("cmd") == 250;
        }
        assertTrue(searched);
        assertEquals(SOCKET, filtered.getStringArrayListExtra(SecurityMessageActivity.SELECTED_DEVICE).get(0));
    }
}
