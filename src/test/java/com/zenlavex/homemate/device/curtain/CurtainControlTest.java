package com.zenlavex.homemate.device.curtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.homeserver.HomeState;

/**
 * A percent curtain's control screen at a phone's size, opened as the home list opens it, against
 * the stand-in home server: its picture (two halves) has a size; a drag of its slider to the open
 * end sends "open" to 100 percent, the curtain's report turns the screen to fully open (the open
 * button disabled, the close button enabled) and the picture's halves move apart; a drag of the
 * percentage on its quick panel sends the dragged percentage; a roller blind's screen shows its
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class CurtainControlTest {
    private static final String CURTAIN_ID = "standindevice0000000000000curtain";
    private static final String BLIND_ID = "standindevice00000000000000blind";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.control(CURTAIN_ID, 0, 0, 0, 0);
        // a roller blind (type 4), whose screen shows a still picture
        state.addDeviceInRoom("Bedroom", BLIND_ID, "Blind", 4, "", 30, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void sliderOpensCurtainAndItsPictureMovesAndQuickPanelDragSendsPercentage() throws Exception {
        HomeState state = session.server.getState();
        Device curtain = DeviceDao.getInstance().getDevice(CURTAIN_ID);
        assertNotNull(curtain);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<CurtainCommonActivity> controller = StandinDevicePage.openControlScreen(home.get(), curtain, CurtainCommonActivity.class);
        final View open = controller.get().findViewById(R.id.action_on_icon);
        final View close = controller.get().findViewById(R.id.action_off_icon);
        assertTrue(open.isEnabled());
        assertFalse(close.isEnabled());
        // The curtain's picture: its two halves, side by side, drawn closed.
        View halves = controller.get().findViewById(R.id.curtain2HalvesAnimView);
        ImageView left = halves.findViewById(R.id.leftImageView);
        ImageView right = halves.findViewById(R.id.rightImageView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the curtain's picture has no size", left.isShown() && left.getWidth() > 0 && left.getHeight() > 0);
        assertTrue("the curtain's picture has no size", right.isShown() && right.getWidth() > 0 && right.getHeight() > 0);
        assertEquals(0f, left.getTranslationX(), 0.5f);

        // The user drags the screen's slider from the closed end to the open end.
        SeekBar screenSeek = controller.get().findViewById(R.id.seekBar);
        assertTrue(screenSeek.isShown());
        drag(screenSeek, screenSeek.getPaddingLeft(), screenSeek.getWidth() - screenSeek.getPaddingRight());
        assertEquals(100, screenSeek.getProgress());
        StandinSession.waitFor(() -> !open.isEnabled());
        // The screen draws the curtain's state when it comes back (the slider itself animates
        // nothing on this curtain): the halves have moved apart to their outer edges.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the left half did not move", left.getTranslationX() < 0);
        assertTrue("the right half did not move", right.getTranslationX() > 0);

        JSONObject sent = StandinDevicePage.lastControl(session, CURTAIN_ID);
        assertEquals("open", sent.getString("order"));
        assertEquals(100, sent.getInt("value1"));
        assertEquals(100, state.statuses.get(CURTAIN_ID).getInt("value1"));
        assertFalse(open.isEnabled());
        assertTrue(close.isEnabled());
        controller.pause().stop().destroy();

        // the home list's quick panel: the percentage dragged from the open end to 40 percent goes
        // out as the screen sends a percentage ("open" to it)
        final SeekBar seek = StandinDevicePage.openFastControl(home.get(), curtain).getDialog().findViewById(R.id.seekBar);
        StandinSession.waitFor(() -> seek.getWidth() > 0);
        float from = seek.getWidth() - seek.getPaddingRight();
        float to = seek.getPaddingLeft() + 0.4f * (from - seek.getPaddingLeft());
        drag(seek, from, to);
        assertEquals(40, seek.getProgress());
        StandinSession.waitFor(() -> state.statuses.get(CURTAIN_ID).optInt("value1") == 40);
        sent = StandinDevicePage.lastControl(session, CURTAIN_ID);
        assertEquals("open", sent.getString("order"));
        assertEquals(40, sent.getInt("value1"));

        // the roller blind's screen lays out its picture at the size the screen gives it
        Device blind = DeviceDao.getInstance().getDevice(BLIND_ID);
        View picture = StandinDevicePage.openControlScreen(home.get(), blind, CurtainCommonActivity.class).get().findViewById(R.id.custom_icon);
        StandinSession.waitFor(() -> picture.getWidth() > 0);
        assertEquals(picture.getLayoutParams().width, picture.getWidth());
        home.pause().stop().destroy();
    }

    /** A finger's drag along the slider's middle, from one x to another. */
    private static void drag(SeekBar seek, float from, float to) {
        long down = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, to, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, to, seek.getHeight() / 2f, 0));
    }
}
