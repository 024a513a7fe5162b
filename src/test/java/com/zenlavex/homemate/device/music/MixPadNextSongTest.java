/*
 * Opens the MixPad play screen the way the app does and checks the "next" key end to end. setUp
 * fills the server's local song list and marks the first song as current before sign-in. The test
 * then attaches a MusicStatusBar to an empty LinearLayout and clicks the bar's first child. It
 * builds HMMusicActivity from the intent that click started. After "next" it waits for the title
 * pushed back by the server. The status bar is released before the player is destroyed.
 */
package com.zenlavex.homemate.device.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.mixpadmanager.music.MusicStatusBar;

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

import java.util.Arrays;

import standin.homeserver.HomeState;

/**
 * The MixPad's play screen opened from the music status bar, against the stand-in home server:
 * "next" goes to the MixPad as a music control, and the song it then reports playing is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadNextSongTest {
    private static final String MIXPAD_ID = "standindevice00000000000mixpad01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // Uses the same device type number as the other MixPad tests.
        state.addDevice(MIXPAD_ID, "MixPad", 114);
        for (int i = 1; i <= 3; i++) {
            // Three songs m1 to m3, titled "Song 1" to "Song 3" with matching singers, so moving
            // one step from the first gives "Song 2".
            state.localMusics.put(new JSONObject().put("musicId", "m" + i).put("title", "Song " + i)
                    .put("singer", "Singer " + i).put("source", 1).put("duration", 180000));
        }
        // Index 0 makes "Song 1" the song playing when the screen opens.
        state.currentMusic = 0;
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void nextSongIsPlayedAndShown() throws Exception {
        HomeState state = session.server.getState();
        // The MixPad arrives through the sign-in sync on another thread; MusicStatusBar reads it
        // from DeviceDao.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(MIXPAD_ID) != null);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        // An empty layout the status bar fills; its first child is the view that opens the player.
        LinearLayout bar = new LinearLayout(home.get());
        MusicStatusBar statusBar = new MusicStatusBar(home.get(), bar, DeviceDao.getInstance().getDevice(MIXPAD_ID));
        bar.getChildAt(0).performClick();
        // The click only records the start, so the player is built from that intent.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<HMMusicActivity> player = Robolectric.buildActivity(HMMusicActivity.class, started).setup();

        player.get().findViewById(R.id.next_ibtn).performClick();
        TextView title = player.get().findViewById(R.id.title);
        // The title changes only after the server reports the new song, so this waits for it.
        StandinSession.waitFor(() -> "Song 2".contentEquals(title.getText()));

        // Exactly one order, "next", so opening the screen itself sent no control.
        assertEquals(Arrays.asList("next"), state.musicOrders);
        assertEquals("Song 2", title.getText().toString());
        assertEquals("Singer 2", ((TextView) player.get().findViewById(R.id.sub_title)).getText().toString());
        statusBar.release();
        player.pause().stop().destroy();
    }
}
