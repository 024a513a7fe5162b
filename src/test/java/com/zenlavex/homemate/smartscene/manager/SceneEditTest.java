package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The scene editor as the scene tab's edit button opens it (the "scene" extra), signed in to the
 * stand-in home server: a new name saved reaches the server (cmd 192) and the local scene table,
 * and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SceneEditTest {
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

    @Test
    public void sceneIsRenamed() throws Exception {
        String sceneNo = state.scenes.keySet().iterator().next();
        Scene scene = new SceneDao().selScene(sceneNo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        intent.putExtra("scene", scene);
        IntelligentSceneManagerActivity screen = Robolectric.buildActivity(IntelligentSceneManagerActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText name = (EditText) root.getChildAt(0);
        assertEquals("Home", name.getText().toString());

        name.setText("Cinema");
        root.getChildAt(root.getChildCount() - 1).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertEquals("Cinema", state.scenes.get(sceneNo).optString("sceneName"));
        assertEquals("Cinema", new SceneDao().selScene(sceneNo).getSceneName());
    }
}
