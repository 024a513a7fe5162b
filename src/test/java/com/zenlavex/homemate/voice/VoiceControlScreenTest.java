package com.zenlavex.homemate.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * The voice screen signed in to the stand-in home server, the speech engine's callbacks given by
 * the test: a recognised sentence goes to the server as a voice command; "turn on the light" turns
 * the light on and the reply shows in the conversation, and a sentence naming a device without
 * saying what to do shows that device with its switch, which then turns it on; without the
 * server the speak button says so instead of listening; the settings button shows the settings
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class VoiceControlScreenTest {
    private static final String LIGHT = "standindevice00000000000000light";
    private static final String SOCKET = "standindevice0000000000000socket";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** What the speech engine reports for one spoken sentence. */
    private static void say(VoiceActivity screen, String sentence) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        screen.onReadyForSpeech(new Bundle());
        screen.onBeginningOfSpeech();
        screen.onPartialResults(results);
        screen.onEndOfSpeech();
        screen.onResults(results);
    }

    private static View findSwitch(RecyclerView list, String deviceId) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View switchButton = list.getChildAt(i).findViewById(R.id.switchButton);
            if (switchButton != null && switchButton.getTag(R.id.device) instanceof Device
                    && deviceId.equals(((Device) switchButton.getTag(R.id.device)).getDeviceId())) {
                return switchButton;
            }
        }
        return null;
    }

    @Test
    public void spokenCommandsGoToTheServer() throws Exception {
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class).setup();
        VoiceActivity screen = controller.get();
        VoiceFragment conversation = null;
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof VoiceFragment) {
                conversation = (VoiceFragment) fragment;
            }
        }
        assertNotNull(conversation);
        final List<VoiceContent> contents = conversation.getVoiceContents();
        assertEquals(1, state.statuses.get(LIGHT).getInt("value1"));

        say(screen, "Turn on the Light");
        StandinSession.waitFor(() -> contents.size() >= 2);
        assertEquals(2, contents.size());
        assertEquals(VoiceContent.sendType, contents.get(0).getVoiceType());
        assertEquals("Turn on the Light", contents.get(0).getVoiceText());
        assertEquals(VoiceContent.receivedTextType, contents.get(1).getVoiceType());
        assertEquals("Light turned on", contents.get(1).getVoiceText());
        assertEquals(0, state.statuses.get(LIGHT).getInt("value1"));

        say(screen, "The socket please");
        StandinSession.waitFor(() -> contents.size() >= 5);
        assertEquals(5, contents.size());
        assertEquals("The socket please", contents.get(2).getVoiceText());
        assertEquals("What should Socket do?", contents.get(3).getVoiceText());
        assertEquals(VoiceContent.receivedDeviceType, contents.get(4).getVoiceType());
        assertNotNull(contents.get(4).getVoiceDevicePresenter());
        assertEquals(1, state.statuses.get(SOCKET).getInt("value1"));

        // at the phone size each row shows its own texts: the sentences said and answered, then
        // the socket with its room
        RecyclerView rowsList = (RecyclerView) conversation.getView();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page slides in
        // the pager scrolls as it draws, which a test doesn't: it draws the slide's last frame
        screen.findViewById(R.id.viewpager).computeScroll();
        screen.findViewById(R.id.viewpager).computeScroll();
        String rows = StandinSession.shownRows(rowsList);
        assertEquals("Turn on the Light|;Light turned on|;The socket please|;What should Socket do?|;Socket|Living room||;", rows);
        // the socket's switch in that list turns it on
        View socketSwitch = findSwitch((RecyclerView) conversation.getView(), SOCKET);
        assertNotNull(socketSwitch);
        Finger.tap(socketSwitch);
        StandinSession.waitFor(() -> state.statuses.get(SOCKET).optInt("value1") == 0);
        assertEquals(0, state.statuses.get(SOCKET).getInt("value1"));

        // with the server gone, the speak button doesn't listen and the conversation says why
        MinaSocket.disConnectConnectors();
        StandinSession.waitFor(() -> !MinaSocket.isServerConnected());
        Finger.tap(((ViewGroup) screen.findViewById(R.id.voiceBottomView)).getChildAt(1));
        assertEquals(screen.getString(R.string.voice_wifi_error_tips), contents.get(contents.size() - 1).getVoiceText());

        // the settings button shows the settings page
        Finger.tap(((ViewGroup) screen.findViewById(R.id.voiceBottomView)).getChildAt(4));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertTrue(((VoiceActivity.FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof VoiceSettingFragment);
        controller.pause().stop().destroy();
    }
}
