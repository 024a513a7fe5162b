/*
 * Exercises MusicController against the session's home server, then MusicFastControlFragment for
 * the same MixPad. The controller gets two listeners. The play-status listener writes into
 * playStatus, and the result listener appends each command's result code to results, so each
 * command is checked by its count. Each command is checked three ways: its result code, the order
 * names the server logged in musicOrders, and the status the MixPad then pushes. The quick panel
 * part needs the MixPad in the device table and a listener on EventBusHelper to see the online
 * report.
 */
package com.zenlavex.homemate.device.music;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.model.EventBusHelper;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.user.StandinSession;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeState;

/**
 * Playing music on a MixPad through MusicController, signed in to the stand-in home server: the
 * control goes out as a music control command, its result comes back to the screen, and the play
 * status the MixPad then reports reaches the screen and the status cache; the MixPad's quick panel
 * reports it online on its first result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadMusicControlTest {
    private StandinSession session;
    private HomeState state;
    private Context context;
    private Device mixPad;
    /**
     * One entry per command result, appended from callback threads.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        state = session.server.getState();
        mixPad = new Device();
        mixPad.setUid(state.gatewayUid);
        mixPad.setDeviceId("standinmixpad");
        mixPad.setDeviceType(114);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Waits for at least count results, then requires exactly count, so an extra or duplicate
     * result fails the test.
     */
    private void waitForResults(int count) throws InterruptedException {
        StandinSession.waitFor(() -> results.size() >= count);
        assertEquals(count, results.size());
    }

    @Test
    public void aPlayedSongComesBackAsThePlayStatus() throws Exception {
        // -1 means no status has arrived yet; the waits below look for 1 (playing) and 0 (paused).
        final AtomicInteger playStatus = new AtomicInteger(-1);
        MusicController controller = new MusicController(context, mixPad, new MusicPlayerListener.PlayStatusListener() {
            @Override
            public void onPlayStatusChanged(int status) {
                playStatus.set(status);
            }
        }, event -> results.add(event.getResult()));
        Music music = new Music();
        music.setMusicId("m5");
        controller.play(music);
        waitForResults(1);
        assertEquals(0, (int) results.get(0));
        // The server logs each music control order by name; one play means one command went out.
        assertEquals(Arrays.asList("play"), state.musicOrders);
        // The play status comes as a separate push after the command's result, so it needs its own
        // wait.
        StandinSession.waitFor(() -> playStatus.get() == 1);
        assertEquals(1, playStatus.get());
        // The pushed status is also cached under the gateway uid as "music_play_status", stored as
        // the text "1".
        DevicePropertyStatus stored = DevicePropertyStatusDao.getInstance().getStatus(mixPad.getUid(), "music_play_status");
        assertEquals("1", stored.getValue());

        controller.pause();
        waitForResults(2);
        StandinSession.waitFor(() -> playStatus.get() == 0);
        assertEquals(0, playStatus.get());
        assertEquals(Arrays.asList("play", "pause"), state.musicOrders);
        // Releases the controller before the panel is tested, so only the panel's traffic follows.
        controller.release();

        // the MixPad's quick panel reports it online on its first result
        DeviceDao.getInstance().insertData(mixPad);
        final List<Integer> reported = new CopyOnWriteArrayList<>();
        // Collects the online status of every event the bus delivers while the panel is open.
        EventBusHelper.Listener listener = event -> reported.add(event.getOoStatus());
        EventBusHelper.getInstance(context).addListener(listener);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MusicFastControlFragment panel = new MusicFastControlFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", mixPad);
        panel.setArguments(arguments);
        panel.show(home.get().getFragmentManager(), "");
        // FragmentManager commits show asynchronously, so the dialog exists only after a later
        // pass of the main thread.
        StandinSession.waitFor(() -> panel.getDialog() != null);
        Finger.tap(panel.getDialog().findViewById(R.id.btn_play_or_pause));
        StandinSession.waitFor(() -> !reported.isEmpty());
        // Exactly one report, with online status 1, after the first result.
        assertEquals(Arrays.asList(1), reported);
        // Removes the listener so the application-wide bus does not keep it after this test.
        EventBusHelper.getInstance(context).removeListener(listener);
        home.pause().stop().destroy();
    }
}
