/*
 * Each test starts the platform server and signs in with startSignedIn, then writes alarm messages
 * into the platform state, and in some tests a cloud service purchase. It opens
 * VelravikAlarmMsgListActivity from the security-video entry on the screen returned by
 * openLiveScreen. waitFor runs the main looper until rows(), or the list's foot state, reaches the
 * expected value, and only then do the assertions read the adapter. The four tests cover the
 * service offer for a camera without cloud service, loading a second page, a pull refresh that
 * adds newer alarms, and grouping by day with another camera's alarm left out.
 */
package com.zenlavex.homemate.device.velravik.msg;

import static com.zenlavex.homemate.device.velravik.StandinCameraSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.videoplatform.VideoPlatformServer;

/**
 * The camera's security video list: opened from the camera's live screen, it lists the alarms the
 * camera reported to the platform, grouped by day (today's two in one row, yesterday's in another),
 * for a camera whose cloud service the test bought; for a camera without the cloud service, tapping
 * an alarm offers the service and opens its order page for that camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityVideoListTest {
    /**
     * Kept in a field so tearDown can stop it; the tests write their alarms and purchases into its
     * state.
     */
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        // startSignedIn starts the server, initializes the SDK and asserts that login succeeded
        // within 15 s.
        platform = StandinCameraSession.startSignedIn();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Opens the camera's live screen and, from it, the security video list. */
    private static VelravikAlarmMsgListActivity openFromTheLiveScreen() throws Exception {
        ActivityController<VelravikDeviceVideoActivity> liveScreen = StandinCameraSession.openLiveScreen();
        VelravikDeviceVideoActivity live = liveScreen.get();

        live.findViewById(R.id.tv_security_video).performClick();
        Intent opened = shadowOf(live).getNextStartedActivity();
        // The live screen is paused and stopped but not destroyed, as when the list opens on top
        // of it.
        liveScreen.pause().stop();
        return Robolectric.buildActivity(VelravikAlarmMsgListActivity.class, opened).setup().get();
    }

    /** The number of day rows the security video list shows (0 before its page is added). */
    private static int rows(VelravikAlarmMsgListActivity screen) {
        // Returns 0 while the list view or its adapter is missing, so waitFor can poll before the
        // page exists. The adapter's count includes header and footer views. For example, one
        // header, two days and one footer give 4 - 1 - 1 = 2.
        ListView list = screen.findViewById(R.id.prv_pushmsg_list);
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aCameraWithoutCloudServiceOffersItFromAnAlarm() throws Exception {
        // No buyCloudService call for this camera, so it has no cloud service.
        platform.state().addAlarmMessage("cam-0001", "Motion", System.currentTimeMillis() - 60000);
        VelravikAlarmMsgListActivity screen = openFromTheLiveScreen();
        // (the list's page is added once the camera's cloud state is known)
        waitFor(() -> rows(screen) > 0);
        ListView list = screen.findViewById(R.id.prv_pushmsg_list);
        // The position equal to the header count is the first day row.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        android.view.ViewGroup messages = row.findViewById(R.id.ll_pushmsg_layout);
        // (a divider, then the alarm's row)
        assertEquals(2, messages.getChildCount());
        messages.getChildAt(1).performClick();
        // Runs the work the click posted, so the offer dialog is showing before getLatestDialog
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View open = com.zenlavex.homemate.user.StandinSession.findText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.velravik_open));
        assertNotNull(open);
        open.performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the cloud service order page was not opened", order);
        assertEquals(OrderDetailWebViewActivity.class.getName(), order.getComponent().getClassName());
        // The order page is opened for the camera the tapped alarm belongs to.
        assertEquals("cam-0001", order.getStringExtra("device_id"));
    }

    @Test
    public void theNextPageOfAlarmsListsEachAlarmOnce() throws Exception {
        long now = System.currentTimeMillis();
        // one alarm more than a page (40) holds
        for (int i = 0; i < 41; i++) {
            // i = 0 is the newest alarm at now - 60000, and i = 40 is the oldest at now - 100000,
            // one second apart each. The first page holds 40 of them, so FOOT_HAS_MORE is
            // expected.
            platform.state().addAlarmMessage("cam-0001", "Motion", now - 60000 - i * 1000L);
        }
        VelravikAlarmMsgListActivity screen = openFromTheLiveScreen();
        PullRefreshView list = screen.findViewById(R.id.prv_pushmsg_list);
        waitFor(() -> list.getFootState() == PullRefreshView.FOOT_HAS_MORE);
        // the footer's "load more"
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> list.getFootState() == PullRefreshView.FOOT_NO_MORE);
        int alarms = 0;
        // Each day item is a list of messages. A duplicate from the second page would push the
        // total past 41, and a lost alarm would leave it below.
        for (int day = list.getHeaderViewsCount(); day < list.getAdapter().getCount() - list.getFooterViewsCount(); day++) {
            alarms += ((List<?>) list.getAdapter().getItem(day)).size();
        }
        assertEquals(41, alarms);
    }

    @Test
    public void aPullOnTheCloudListAddsTheNewAlarmsNewestDayFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Only the camera id matters to the assertions. The purchase starts now, so the camera has
        // cloud service while the list loads.
        platform.state().buyCloudService("cam-0001", 1, now, 365);
        platform.state().addAlarmMessage("cam-0001", "Motion", now - 86400000L);
        VelravikAlarmMsgListActivity screen = openFromTheLiveScreen();
        // Waiting for exactly one row first makes the refresh, not the first load, the thing that
        // brings the alarms added next.
        waitFor(() -> rows(screen) == 1);
        // new alarms: one more yesterday, two today
        platform.state().addAlarmMessage("cam-0001", "Motion", now - 86400000L + 1000);
        platform.state().addAlarmMessage("cam-0001", "Motion", now - 60000);
        platform.state().addAlarmMessage("cam-0001", "Sound", now - 30000);
        PullRefreshView list = screen.findViewById(R.id.prv_pushmsg_list);
        // Starts the list's pull-to-refresh from code, as a pull would.
        list.startRefresh();
        waitFor(() -> rows(screen) == 2);
        ListAdapter rows = list.getAdapter();
        List<?> today = (List<?>) rows.getItem(list.getHeaderViewsCount());
        List<?> yesterday = (List<?>) rows.getItem(list.getHeaderViewsCount() + 1);
        assertEquals(2, today.size());
        // The Sound alarm at now - 30000 is the newest of today's two, so newest-first order
        // within a day puts it first. Likewise yesterday's later alarm (+1000 ms) comes before the
        // earlier one.
        assertEquals(now - 30000, ((FormatPushMsg) today.get(0)).getPushMsg().getCreateTime());
        assertEquals(2, yesterday.size());
        assertEquals(now - 86400000L + 1000, ((FormatPushMsg) yesterday.get(0)).getPushMsg().getCreateTime());
    }

    @Test
    public void theCamerasAlarmsAreListedByDay() throws Exception {
        long now = System.currentTimeMillis();
        platform.state().buyCloudService("cam-0001", 1, now, 365);
        platform.state().addAlarmMessage("cam-0001", "Motion", now - 86400000L);
        platform.state().addAlarmMessage("cam-0001", "Motion", now - 60000);
        platform.state().addAlarmMessage("cam-0001", "Sound", now - 1000);
        // An alarm for a different camera. If it were listed, today's count would read 3 instead
        // of 2.
        platform.state().addAlarmMessage("cam-0002", "Motion", now - 2000);

        VelravikAlarmMsgListActivity screen = openFromTheLiveScreen();
        // The wait stops at two or more rows, and the assertion below then demands exactly two.
        waitFor(() -> rows(screen) >= 2);
        ListView list = screen.findViewById(R.id.prv_pushmsg_list);
        // received() holds the requests the platform server got, and GetDevMsgList shows that the
        // alarm list was fetched from it.
        assertTrue("the platform was not asked", platform.received().toString().contains("GetDevMsgList"));
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        android.view.View today = rows.getView(list.getHeaderViewsCount(), null, list);
        TextView count = today.findViewById(R.id.tv_date_msg_count);
        // The text is passed as the failure message, so a wrong count shows what the row said. Two
        // of cam-0001's alarms, at now - 60000 and now - 1000, fall today.
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("2"));
    }
}
