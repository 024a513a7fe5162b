/*
 * Tests BleLockStatusPresenter and BleLockRecordActivity against the home server. The test seeds
 * three records across two days, drives the presenter through a view that records its callbacks
 * into shown, states and failed, and polls those values until records or a failure arrive. It
 * checks the grouping by day, the newest-first order and the no-more state. It then opens the
 * records screen at a fixed phone size and checks the layout and the row text. Each test signs in
 * afresh and stops the session afterwards.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * The lock's records screen presenter: it asks the stand-in home server for the lock's newest
 * records (cmd 130), stores them, and shows them from the database grouped by day, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class BleLockRecordsTest {
    /**
     * Both the records' deviceId and the Device handed to the presenter and the screen use this
     * id.
     */
    private static final String LOCK_ID = "standinlock000000000000000000001";
    private StandinSession session;
    private HomeServer server;

    @Before
    public void setUp() throws Exception {
        // The server state read later in the test belongs to this session, so gatewayUid, familyId
        // and userId are only known after sign-in.
        session = new StandinSession(RuntimeEnvironment.getApplication());
        server = session.server;
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The condition is checked again after the wait, so a condition that is still false fails with
     * the given label.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        StandinSession.waitFor(done);
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * sequence gives both the messageId and the text "opened N" that the row pattern later
     * matches. time is in seconds, and createTime is the same value as a string.
     */
    private static JSONObject record(HomeState state, int sequence, long timeSec) throws Exception {
        JSONObject r = new JSONObject();
        r.put("messageId", "standinrecord" + sequence);
        r.put("sequence", sequence);
        r.put("deviceId", LOCK_ID);
        r.put("uid", state.gatewayUid);
        r.put("familyId", state.familyId);
        r.put("userId", state.userId);
        r.put("text", "opened " + sequence);
        r.put("time", timeSec);
        r.put("createTime", String.valueOf(timeSec));
        return r;
    }

    @Test
    public void newestRecordsComeFromTheServerAndShowGroupedByDay() throws Exception {
        HomeState state = server.getState();
        long day2 = 1765713600L; // 2025-12-14 12:00 UTC
        // day1 is 172800 s (two days) before day2, and sequences 2 and 3 are 60 s apart on day2,
        // so the records fall into two day groups.
        long day1 = day2 - 2 * 86400;
        state.statusRecords.put(record(state, 1, day1));
        state.statusRecords.put(record(state, 2, day2));
        state.statusRecords.put(record(state, 3, day2 + 60));

        Device lock = new Device();
        lock.setDeviceId(LOCK_ID);
        lock.setUid(state.gatewayUid);
        lock.setCreateTime(0L);

        final AtomicReference<LinkedHashMap<String, List<StatusRecord>>> shown = new AtomicReference<>();
        final List<PullListMaskController.ListViewState> states = new ArrayList<>();
        // -99 marks "no failure reported", so the wait ends on either outcome and the assertion
        // below turns a failure into a failed check rather than a timeout.
        final AtomicInteger failed = new AtomicInteger(-99);
        // Built without setup: the presenter gets an activity instance, but no lifecycle runs.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        BleLockStatusPresenter presenter = new BleLockStatusPresenter(activity, new BleLockStatusContract.IBleLockRecordView() {
            @Override
            public void onRefreshRecords(LinkedHashMap<String, List<StatusRecord>> statusRecords) {
                shown.set(statusRecords);
            }

            @Override
            public void onRefreshViewState(PullListMaskController.ListViewState state) {
                states.add(state);
            }

            @Override
            public void onRequestFail(int result, boolean isPullUpRefresh) {
                failed.set(result);
            }
        });
        presenter.setRecordListView(true);
        presenter.init(lock);
        // Asks the server only after init has given the presenter the lock.
        presenter.getLatestRecord();
        waitFor("records", () -> shown.get() != null || failed.get() != -99);
        assertEquals(-99, failed.get());

        // The map is a LinkedHashMap, so keySet keeps the presenter's insertion order: index 0 is
        // the newest day, holding 3 then 2, and index 1 holds only 1.
        List<String> days = new ArrayList<>(shown.get().keySet());
        assertEquals(2, days.size());
        List<StatusRecord> newestDay = shown.get().get(days.get(0));
        assertEquals(2, newestDay.size());
        assertEquals(3, newestDay.get(0).getSequence());
        assertEquals(1, shown.get().get(days.get(1)).get(0).getSequence());
        // three records, fewer than a page and the last one below the page size: nothing older is left
        assertTrue(states.contains(PullListMaskController.ListViewState.LIST_NO_MORE));
        presenter.release();

        // the records screen at the phone size: its bar on top, the list below it, a day's
        // header showing its date only, each record its time and its text
        BleLockRecordActivity screen = Robolectric.buildActivity(BleLockRecordActivity.class,
                new Intent().putExtra("device", lock)).setup().get();
        ListView list = screen.findViewById(R.id.lv_record);
        // Idling inside the loop lets main-looper posts deliver the records. Two day headers plus
        // three records make five rows, and the wait needs more than three.
        waitFor("rows", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getCount() > 3;
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View bar = screen.findViewById(R.id.navigationBar);
        int[] barAt = new int[2];
        int[] listAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getLocationInWindow(listAt);
        assertTrue(bar.getHeight() > 0);
        // The list starts exactly at the bar's bottom edge.
        assertEquals(barAt[1] + bar.getHeight(), listAt[1]);
        // At xxhdpi (3x) the 640dp height is 1920 px, so the list reaches the bottom of the
        // window.
        assertEquals(1920, listAt[1] + list.getHeight());
        String rows = StandinSession.shownRows(list);
        // Rows end in "|;". A header row is a date of digits and dashes, a space and one word. A
        // record row is a time of digits and colons, then its text. The expected order is header,
        // 3, 2, header, 1.
        String day = "[0-9-]+ \\w+\\|;";
        String record = "[0-9:]+\\|opened ";
        assertTrue(rows, rows.matches(".*;" + day + record + "3\\|;" + record + "2\\|;" + day + record + "1\\|;.*"));
    }
}
