package com.zenlavex.homemate.device.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the scenes of a panel or a member: a scene is shown checked when a scene with the same
 * number is selected, even as another copy read from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSelectAdapterTest {

    private static Scene scene(String sceneNo, String name) {
        Scene scene = new Scene();
        scene.setSceneNo(sceneNo);
        scene.setSceneName(name);
        return scene;
    }

    @Test
    public void checksScenesSelectedBySceneNumber() {
        Scene home = scene("s1", "Home");
        Scene away = scene("s2", "Away");
        List<Scene> selected = new ArrayList<>();
        selected.add(scene("s2", "Away"));
        SceneSelectAdapter adapter = new SceneSelectAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(home, away), selected);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View homeRow = adapter.getView(0, null, parent);
        View awayRow = adapter.getView(1, null, parent);
        assertFalse(((CheckBox) homeRow.findViewById(R.id.cb_select_scene)).isChecked());
        assertTrue(((CheckBox) awayRow.findViewById(R.id.cb_select_scene)).isChecked());
        assertSame(away, awayRow.getTag(R.id.tag_scene));

        // The screens change the shared list; a redraw follows it.
        selected.clear();
        selected.add(home);
        assertTrue(((CheckBox) adapter.getView(0, homeRow, parent).findViewById(R.id.cb_select_scene)).isChecked());
        assertFalse(((CheckBox) adapter.getView(1, awayRow, parent).findViewById(R.id.cb_select_scene)).isChecked());
    }
}
