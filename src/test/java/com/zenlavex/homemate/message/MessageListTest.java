/*
 * Seeds the server with two messages for the signed-in user and family. It then attaches the
 * message fragment's "all" tab to a bare activity and waits until its content shows. The test
 * checks three things: the request the server received, the two rows stored locally, and the texts
 * shown in the laid-out list, newest first.
 */
package com.zenlavex.homemate.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.user.StandinSession;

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

import standin.homeserver.HomeState;

/**
 * The message centre's list, signed in to the stand-in home server: opening the "all" tab asks the
 * server for the newest messages (cmd 172), stores them and shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageListTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Messages 1 and 2 get sequences 1 and 2 and times one second apart; the higher sequence
        // is expected to be listed first.
        for (int i = 1; i <= 2; i++) {
            JSONObject m = new JSONObject();
            m.put("messageCommonId", "standinmessage" + i);
            m.put("userId", state.userId);
            m.put("familyId", state.familyId);
            m.put("text", "Door opened " + i);
            m.put("sequence", i);
            m.put("classifiedSequence", i);
            m.put("type", 1);
            m.put("time", 1700000000 + i);
            m.put("delFlag", 0);
            state.messageCommons.put(m);
        }
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void allTabShowsTheServersMessages() throws Exception {
        // A plain FragmentActivity hosts the fragment, so no other screen of the app is started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonMessageFragment fragment = CommonMessageFragment.newInstance(CommonMessageType.MESSAGE_ALL);
        // commitNow attaches the fragment at once, so its view can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View content = fragment.getView().findViewById(R.id.rl_message_content);
        StandinSession.waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, content.getVisibility());
        // Both seeded messages have been written to the local table by the time the content shows.
        assertEquals(2, MessageCommonDao.getInstance()
                .getShowMessageCommonLimit(state.userId, state.familyId, 20, 0).size());
        boolean asked = false;
        for (JSONObject request : session.server.getReceived()) {
            // True if any received request asked for table messageCommon with cmd 172.
            asked |= request.optInt("cmd") == 172 && "messageCommon".equals(request.optString("tableName"));
        }
        assertTrue(asked);
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_message_content);
        assertTrue(list.getAdapter().getCount() >= 2);
        // Lets the pending layout pass run, so the list has a height and its rows exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The qualifiers give a 640dp-tall screen at xxhdpi, three pixels per dp: 640 × 3 = 1920.
        assertEquals(1920, list.getHeight());
        String rows = StandinSession.shownRows(list);
        // at the phone size each row shows its own texts: the time (once for both, sent in the
        // same minute), the device's name (none here) and the message
        assertTrue(rows, rows.matches(".*;[0-9: -]+\\|\\|Door opened 2\\|;\\|Door opened 1\\|;.*"));
    }
}
