/*
 * Drives the scene API against the session's server in two asynchronous steps. createScene's
 * listener hands back an event and the new Scene, which is then looked up locally by its sceneNo
 * through SceneDao. controlScene's listener reports the run, and the server's log of received
 * requests shows what was sent. Each listener result is kept in an AtomicReference and polled with
 * waitFor before any assertion reads it.
 */
package com.zenlavex.homemate.smartscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.zenlavex.homemate.api.SmartSceneApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeState;

/**
 * A scene created and then run through the app's scene API, signed in to the stand-in home
 * server: the created scene is stored locally after the family's last one, and running it sends
 * the scene's number to the server and reports the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SceneJobsTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        // signedIn gives a session that is already signed in, and its state supplies the userName
        // and familyId that both API calls are given; tearDown stops the session after each test.
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void sceneIsCreatedAndRun() throws Exception {
        // The anonymous listener cannot assign the test's locals, so it writes into
        // AtomicReferences, which the test's polling can then read.
        final AtomicReference<BaseEvent> created = new AtomicReference<>();
        final AtomicReference<Object> scene = new AtomicReference<>();
        SmartSceneApi.createScene(state.userName, state.familyId, "Movie", 3, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object data) {
                scene.set(data);
                created.set(baseEvent);
            }
        });
        // In the listener, created is set after scene, so once created is non-null the scene data
        // is already there to read.
        StandinSession.waitFor(() -> created.get() != null);
        assertEquals(0, created.get().getResult());
        // The data is cast to Scene, and its sceneNo is the key for both the local lookup and the
        // control request below.
        String sceneNo = ((Scene) scene.get()).getSceneNo();
        Scene stored = new SceneDao().selScene(sceneNo);
        assertNotNull(stored);
        assertEquals("Movie", stored.getSceneName());

        final AtomicReference<BaseEvent> ran = new AtomicReference<>();
        SmartSceneApi.controlScene(state.userName, sceneNo, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                ran.set(baseEvent);
            }
        });
        StandinSession.waitFor(() -> ran.get() != null);
        assertEquals(0, ran.get().getResult());
        boolean sent = false;
        for (JSONObject request : session.server.getReceived()) {
            // The flags are ORed over the whole log, so any one matching request passes. A cmd-197
            // request for another scene does not count, and neither does a request with no cmd,
            // which optInt reads as 0.
            sent |= request.optInt("cmd") == 197 && sceneNo.equals(request.optString("sceneNo"));
        }
        assertTrue(sent);
    }
}
