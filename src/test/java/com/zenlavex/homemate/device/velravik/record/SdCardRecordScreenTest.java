/*
 * Checks the SD-card tab of the record screen end to end. Three card records are laid out around
 * today's local midnight. The live screen is opened and its video must start, then stop once the
 * screen is paused. The record screen is built from the intent the live screen started, and
 * switched to its second tab. The day's first record must then play, the layout must hide and show
 * again through full screen and back, and the previous day's record must play.
 */
package com.zenlavex.homemate.device.velravik.record;

import static com.zenlavex.homemate.device.velravik.StandinCameraSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.entity.Connection;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikVideoRecordActivity;
import com.zenlavex.homemate.device.velravik.timeview.TimeLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import standin.videoplatform.VideoPlatformServer;

/**
 * The camera's record screen, SD-card tab: opened from the camera's live screen, it lists the
 * day's records on the camera's card and plays the first of them (the camera's frames reach the
 * player), goes full screen and back, and the day before's record.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardRecordScreenTest {
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = StandinCameraSession.startSignedIn();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void theDaysCardRecordsAreListedAndTheFirstPlays() throws Exception {
        // Today's local midnight; every record start and every expected time-line value below is
        // an offset from it.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // yesterday evening's record (from 23:00) is not of the day; the day's first starts at 01:00
        DanaDevSession.recordToCard("cam-0001", today - 3600000L, 600000, 0);
        DanaDevSession.recordToCard("cam-0001", today + 3600000L, 120000, 1);
        // A later record at 05:00, which the time line must not land on when the day opens.
        DanaDevSession.recordToCard("cam-0001", today + 5 * 3600000L, 60000, 0);

        ActivityController<VelravikDeviceVideoActivity> liveScreen = StandinCameraSession.openLiveScreen();
        VelravikDeviceVideoActivity live = liveScreen.get();
        ViHomeProApp app = (ViHomeProApp) live.getApplication();
        waitFor(() -> app.getVelravikDevice().getConnection().getVideoOptState() == OperationState.STARTED);
        Connection connection = app.getVelravikDevice().getConnection();

        live.findViewById(R.id.tv_record_video_check).performClick();
        Intent opened = shadowOf(live).getNextStartedActivity();
        liveScreen.pause().stop();
        waitFor(() -> connection.getVideoOptState() != OperationState.STARTED);
        assertEquals(VelravikVideoRecordActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VelravikVideoRecordActivity> recordScreen = Robolectric.buildActivity(VelravikVideoRecordActivity.class, opened).setup();
        VelravikVideoRecordActivity screen = recordScreen.get();
        ViewGroup tabs = screen.findViewById(R.id.topTimingCountdownTabView);
        // Child 1 of the tab view is the SD-card tab. Idling the main looper runs the work the
        // click posted before the position is read.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getCurrentPosition());

        // the camera's frames play: the buttons open and the time line runs in the record
        View page = screen.getSdcardVideoRecordFragment().getView();
        View play = page.findViewById(R.id.tv_play);
        TimeLineView timeLine = page.findViewById(R.id.tlv_play_speed_state);
        waitFor(play::isEnabled);
        assertTrue("the record did not play", play.isEnabled());
        assertEquals(OperationState.STARTED, connection.getVideoOptState());
        // The accepted range is 3600000 to 3719999 ms, with the scrolled time read as an offset
        // from the shown day's midnight.
        assertInRecord(3600000L, 120000, timeLine.getScrolledTime());

        // full screen hides the day and play buttons; back brings them again
        page.findViewById(R.id.iv_full_screen).performClick();
        StandinCameraSession.turnAsAsked(recordScreen, page.findViewById(R.id.gl_sv));
        assertEquals(View.GONE, page.findViewById(R.id.rl_operation_layout).getVisibility());
        screen.onBackPressed();
        StandinCameraSession.turnAsAsked(recordScreen, page.findViewById(R.id.gl_sv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_operation_layout).getVisibility());

        // the day before: its one record, from 23:00, is listed and plays
        page.findViewById(R.id.tv_pre_day).performClick();
        // 23 * 3600000 = 82800000 ms. Reaching it means the time line moved onto the previous
        // day's 23:00 record; play must also be enabled again.
        waitFor(() -> timeLine.getScrolledTime() >= 23 * 3600000L && play.isEnabled());
        assertTrue("the day before's record did not play", play.isEnabled());
        // That record is 600000 ms long, so the accepted range is 82800000 to 83399999.
        assertInRecord(23 * 3600000L, 600000, timeLine.getScrolledTime());
    }

    /**
     * The start is inclusive and the end exclusive; the message gives both the start and the time
     * seen.
     */
    private static void assertInRecord(long start, int length, long time) {
        assertTrue("not in the record from " + start + ": " + time, time >= start && time < start + length);
    }
}
