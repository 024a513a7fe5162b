/*
 * Drives SPlayer under Robolectric. One test covers grouping, selection and switching between
 * screen types on a list of six Device objects. The other three start video through DanaDevSession
 * and watch the reported video states through the States listener. States keeps video states in
 * the order they arrive. Its await methods idle the main looper and sleep until a wanted state
 * shows up or five seconds pass, which lets callbacks posted to the main thread reach the list.
 * Tests that watch states register the listener before calling startVideo, so the first state
 * reported is captured too.
 */
package com.velravik.player;

import android.os.Looper;

import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.jni.DanaDevSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera player as the video control manager drives it: a list of cameras played in groups of
 * four, live video from the camera of the JNI stand-in, the states reported on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class SPlayerTest {

    static {
        // Runs DanaDevSession.getInitState() once when the class loads, before any test builds a
        // player; the returned value is discarded, so the call is made only for its effect.
        DanaDevSession.getInitState();
    }

    /**
     * Gives a Device a fixed pair of access credentials and the given id; UniqueId.DeviceId with
     * that same string later finds it, as initSelectIndex with "cam-5" resolving to index 5 shows.
     */
    private static Device camera(String id) {
        Device d = new Device();
        d.setDeviceId(id);
        d.setAccessAuth("token", "pwd");
        return d;
    }

    /**
     * Records only video states, in order; the audio, capture, talk and record callbacks are left
     * empty. The list is appended from the looper and read by the test thread.
     */
    private static class States implements OnMediaStateChangedListener {
        final List<MediaState> video = new ArrayList<MediaState>();

        @Override
        public void onVideoStateChanged(UniqueId id, MediaState mediaState) {
            video.add(mediaState);
        }

        @Override
        public void onAudioStateChanged(UniqueId id, MediaState mediaState) {
        }

        @Override
        public void onCaptureStateChanged(UniqueId id, MediaState mediaState) {
        }

        @Override
        public void onTalkStateChanged(UniqueId id, MediaState mediaState) {
        }

        @Override
        public void onVideoRecordStateChanged(UniqueId id, MediaState mediaState) {
        }

        /**
         * Searches the whole history, starting at index 0.
         */
        void await(MediaState state) throws InterruptedException {
            await(0, state);
        }

        /** Waits for the state among those reported from index from on. */
        void await(int from, MediaState state) throws InterruptedException {
            // Sets a five-second deadline. Each pass idles the main looper so that states posted
            // there get delivered, then sleeps 5 ms. Checking only subList(from, size) lets a
            // caller ignore states reported before a later action.
            long end = System.currentTimeMillis() + 5000;
            while (!video.subList(from, video.size()).contains(state) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // Fails after the deadline and prints the whole list of states in the message.
            assertTrue("no " + state + " in " + video, video.subList(from, video.size()).contains(state));
        }
    }

    @Test
    public void camerasArePlayedInGroupsOfFour() {
        SPlayer player = new SPlayer(RuntimeEnvironment.getApplication());
        List<Device> cameras = new ArrayList<Device>();
        for (int i = 0; i < 6; i++) {
            cameras.add(camera("cam-" + i));
        }
        player.setSource(cameras);
        // Right after setSource, the selection is at index 0.
        assertEquals(0, player.getCurrentSelectedIndex());
        // With groups of four, indexes 0 to 3 form group 0 and indexes 4 to 5 form group 1. So
        // index 5 and cam-4 both map to group 1, and the group sizes are 4 and 2.
        assertEquals(1, player.calculateGroupIndex(5));
        assertEquals(1, player.calculateGroupIndex(new UniqueId.DeviceId("cam-4")));
        assertEquals(4, player.getGroup(0).size());
        assertEquals(2, player.getGroup(1).size());
        assertSame(cameras.get(5), player.get(5));

        // Selecting by device id moves the index to that camera's position in the source list,
        // here 5.
        player.initSelectIndex(new UniqueId.DeviceId("cam-5"));
        assertEquals(5, player.getCurrentSelectedIndex());

        // After binding a single screen the player counts as integrated. split then switches it to
        // ScreenType.Four, and integrate brings it back to One.
        player.bindScreen(ScreenType.One);
        assertTrue(player.isIntegrate());
        player.split();
        assertFalse(player.isIntegrate());
        assertEquals(ScreenType.Four, player.getScreenType());
        player.integrate();
        assertEquals(ScreenType.One, player.getScreenType());
    }

    @Test
    public void aCameraIsPlayedThenStopped() throws Exception {
        SPlayer player = new SPlayer(RuntimeEnvironment.getApplication());
        List<Device> cameras = new ArrayList<Device>();
        cameras.add(camera("cam-live"));
        player.setSource(cameras);
        States states = new States();
        player.setOnMediaStateChangedListener(states);

        UniqueId id = new UniqueId.DeviceId("cam-live");
        // Passing true forces the start. The test waits for RUNNING, then checks that STARTING was
        // the first state reported.
        player.startVideo(id, true);
        states.await(MediaState.RUNNING);
        assertEquals(MediaState.STARTING, states.video.get(0));
        assertTrue(player.isInScreen(id, false));

        // a camera already playing is not restarted unless forced
        int reported = states.video.size();
        player.startVideo(id, false);
        // The number of reported states does not change, so a start that isn't forced on a playing
        // camera reports nothing.
        assertEquals(reported, states.video.size());

        player.stopVideo(id, false);
        states.await(MediaState.STOPPED);
        // Once stopped, the camera no longer counts when the flag is false, but it still holds its
        // screen when the flag is true. It loses the screen only when release is called.
        assertFalse(player.isInScreen(id, false));
        assertTrue(player.isInScreen(id, true));
        player.release(id, false);
        assertFalse(player.isInScreen(id, true));
    }

    @Test
    public void aCameraMissingFromTheListFailsToStart() throws Exception {
        SPlayer player = new SPlayer(RuntimeEnvironment.getApplication());
        player.setSource(new ArrayList<Device>());
        States states = new States();
        player.setOnMediaStateChangedListener(states);
        // The id is not in the empty source list, so the failure comes back through the listener
        // as START_FAIL rather than as an exception.
        player.startVideo(new UniqueId.DeviceId("nowhere"));
        states.await(MediaState.START_FAIL);
    }

    @Test
    public void aSeekInTheSecondCardRecordPlaysThatRecord() throws Exception {
        // Puts two recordings on the card of cam-sd, with start values 1000 and 5000. The two
        // SdRecord entries below repeat these values, so each record has card data behind it.
        DanaDevSession.recordToCard("cam-sd", 1000, 10, 0);
        DanaDevSession.recordToCard("cam-sd", 5000, 60, 0);
        List<SdRecordDevice.SdRecord> records = new ArrayList<SdRecordDevice.SdRecord>();
        records.add(new SdRecordDevice.SdRecord("rec-1", 1, 1000));
        records.add(new SdRecordDevice.SdRecord("rec-2", 1, 5000));
        SPlayer player = new SPlayer(RuntimeEnvironment.getApplication());
        player.setSource(new SdRecordDevice(camera("cam-sd"), records));
        States states = new States();
        player.setOnMediaStateChangedListener(states);

        // SdId selects the second record by its name.
        UniqueId id = new UniqueId.SdId("rec-2");
        player.startVideo(id, true);
        states.await(MediaState.RUNNING);
        // Marks where the states after the seek begin. Waiting from this index makes sure the
        // RUNNING found is a new one and not the one from the first start.
        int seek = states.video.size();
        // 20 s into the second record lies on the card; 20 s into the first does not
        player.seekTo(id, 20000);
        states.await(seek, MediaState.RUNNING);
        // Releases the record so the player holds nothing after the test.
        player.release(id, false);
    }
}
