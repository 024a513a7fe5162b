/*
 * Opens the MixPad play screen from a MusicStatusBar, as MixPadNextSongTest does, and checks the
 * volume pop-up. The test opens the pop-up and sets the seek bar. It calls the bar's stop-tracking
 * listener directly, because setProgress alone does not fire it. It waits until the reported
 * volume reaches the status cache for the MixPad's uid. It then closes the pop-up, opens a new
 * one, and checks that the new one reads its start value from that cache.
 */
package com.zenlavex.homemate.device.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.mixpadmanager.music.MusicStatusBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.homeserver.HomeState;

/**
 * The MixPad's play screen opened from the music status bar, against the stand-in home server:
 * the volume bar of the volume pop-up, let go at 40, sets the MixPad's volume, and the volume it
 * then reports is what the pop-up shows when opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadVolumeTest {
    private static final String MIXPAD_ID = "standindevice00000000000mixpad02";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        // Added before sign-in so the sync brings the device into DeviceDao.
        session.server.getState().addDevice(MIXPAD_ID, "MixPad", 114);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void volumeLetGoIsSetAndShownBack() throws Exception {
        HomeState state = session.server.getState();
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(MIXPAD_ID) != null);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout bar = new LinearLayout(home.get());
        MusicStatusBar statusBar = new MusicStatusBar(home.get(), bar, DeviceDao.getInstance().getDevice(MIXPAD_ID));
        bar.getChildAt(0).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<HMMusicActivity> player = Robolectric.buildActivity(HMMusicActivity.class, started).setup();
        // The status cache is keyed by the device's uid read back from DeviceDao, not by its id.
        String uid = DeviceDao.getInstance().getDevice(MIXPAD_ID).getUid();

        player.get().findViewById(R.id.voice_ibtn).performClick();
        // Robolectric keeps the last pop-up shown by the application, which is the one the volume
        // key just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar volume = popup.getContentView().findViewById(R.id.voice_seekbar);
        // No volume has been reported yet, so the bar starts at 0.
        assertEquals(0, volume.getProgress());
        volume.setProgress(40);
        // Only letting go sends the volume; setProgress alone does not call onStopTrackingTouch,
        // so the test calls the listener itself.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // The volume comes back as a status report; once cached under "volume" the command has
        // been handled.
        StandinSession.waitFor(() -> DevicePropertyStatusDao.getInstance().getStatus(uid, "volume") != null);
        assertEquals(Arrays.asList("volume"), state.musicOrders);
        // One "volume" order carrying 40.
        assertEquals(40, state.musicVolume);

        popup.dismiss();
        player.get().findViewById(R.id.voice_ibtn).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A new pop-up, so the 40 it shows must come from the stored status and not from the old
        // seek bar.
        assertNotSame(popup, again);
        assertEquals(40, ((SeekBar) again.getContentView().findViewById(R.id.voice_seekbar)).getProgress());
        again.dismiss();
        statusBar.release();
        player.pause().stop().destroy();
    }
}
