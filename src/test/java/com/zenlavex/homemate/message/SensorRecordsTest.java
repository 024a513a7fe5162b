package com.zenlavex.homemate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinStatusActivity;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.homeserver.HomeState;

/**
 * A sensor's record screen, signed in to the stand-in home server, which holds three records of a
 * door contact and two of a CO detector, each on two days: the door contact's row of the security
 * tab and the detector screen's history row open screens that ask for the records (cmd 130) and
 * list them by day; the other door contact's, which has none, says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SensorRecordsTest {
    private static final String DOOR = "standindevice000000000000door001";
    private static final String CO = "standindevice00000000000cohall01";
    private StandinSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    private static void record(HomeState state, String deviceId, int sequence, long time, String text) throws Exception {
        state.statusRecords.put(new JSONObject().put("messageId", deviceId + sequence).put("sequence", sequence)
                .put("deviceId", deviceId).put("uid", state.gatewayUid).put("familyId", state.familyId)
                .put("userId", state.userId).put("text", text).put("time", time).put("createTime", String.valueOf(time)));
    }

    /** The record screen the intent opens (its bar, then the list under its mask). */
    private static ViewGroup screenOf(Intent intent) {
        SensorStatusRecordActivity screen = Robolectric.buildActivity(SensorStatusRecordActivity.class, intent).setup().get();
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The screen's list, once the answer to its request is shown. */
    private static ListView recordsOf(ViewGroup page) throws InterruptedException {
        ViewGroup root = (ViewGroup) page.getChildAt(1);
        ListView list = (ListView) root.getChildAt(0);
        StandinSession.waitFor(() -> root.getChildAt(1).getVisibility() == View.VISIBLE || records(list).getCount() > 0);
        return list;
    }

    private static ListView recordsOf(Intent intent) throws InterruptedException {
        return recordsOf(screenOf(intent));
    }

    /** The record list's row at the position, as laid out on screen. */
    private static View rowOf(ListView list, int position) {
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static ListAdapter records(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The texts of the list's rows (a day's header, then its records), newest first. */
    private static String shown(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < records(list).getCount(); i++) {
            View row = records(list).getView(i, null, list);
            rows.append(records(list).getItem(i) instanceof StatusRecord
                    ? ((TextView) row.findViewById(R.id.statusRecordText)).getText() : "day").append(";");
        }
        return rows.toString();
    }

    @Test
    public void recordScreensListTheServersRecords() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(DOOR, "Front door", 46);
        state.addDevice("standindevice000000000000door002", "Back door", 46);
        state.addDevice(CO, "Hall CO", 66);
        long day = 1765713600L; // 2025-12-14 12:00 UTC
        record(state, DOOR, 1, day - 86400, "Opened");
        record(state, DOOR, 2, day, "Closed");
        record(state, DOOR, 3, day + 60, "Opened again");
        record(state, CO, 1, day - 86400, "CO alarm");
        record(state, CO, 2, day, "CO cleared");
        session.signInAsFamily();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(SecurityFragment.class.getName());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View tab = home.getFragmentManager().findFragmentByTag(SecurityFragment.class.getName()).getView();
        View list = tab.findViewById(R.id.security_sensor_list);
        StandinSession.waitFor(() -> StandinSession.findText(laidOut(list), "Back door") != null);

        ((View) StandinSession.findText(list, "Front door").getParent()).performClick();
        ViewGroup front = screenOf(Shadows.shadowOf(home).getNextStartedActivity());
        ListView frontRecords = recordsOf(front);
        assertEquals("day;Opened again;Closed;day;Opened;", shown(frontRecords));
        // on screen: the bar above, named for the door, the day's header shows its date only,
        // each row its time and its text
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frontRecords.getTop() + ((View) frontRecords.getParent()).getTop() - front.getChildAt(0).getHeight());
        assertTrue(StandinSession.shownTexts(front.getChildAt(0)).contains("Front door|"));
        String date = ((TextView) rowOf(frontRecords, 0).findViewById(R.id.dateTextView)).getText() + "|";
        assertEquals(date, StandinSession.shownTexts(rowOf(frontRecords, 0)));
        TextView time = rowOf(frontRecords, 1).findViewById(R.id.timeText);
        assertEquals(time.getText() + "|Opened again|", StandinSession.shownTexts(rowOf(frontRecords, 1)));
        Finger.tap(front.findViewById(R.id.left_iv));
        assertTrue(((android.app.Activity) front.getContext()).isFinishing());

        ((View) StandinSession.findText(laidOut(list), "Back door").getParent()).performClick();
        ListView none = recordsOf(Shadows.shadowOf(home).getNextStartedActivity());
        assertEquals(0, records(none).getCount());
        assertNotNull(StandinSession.findText((View) none.getParent(), home.getString(R.string.mask_no_data)));

        // the detector's screen as its item on the home tab opens it, with the device signed in
        Intent detector = new Intent(home, CoFormalinStatusActivity.class).putExtra("device", DeviceDao.getInstance().getDevice(CO));
        CoFormalinStatusActivity coScreen = Robolectric.buildActivity(CoFormalinStatusActivity.class, detector).setup().get();
        Finger.tap(coScreen.findViewById(R.id.history_layout));
        assertEquals("day;CO cleared;day;CO alarm;", shown(recordsOf(Shadows.shadowOf(coScreen).getNextStartedActivity())));
    }

    /** The tab's list as shown on a 480 x 1600 screen. */
    private static View laidOut(View list) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
