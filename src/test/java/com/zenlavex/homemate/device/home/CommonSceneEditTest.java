/*
 * Uses a signed-in session whose state holds a room and a scene shown as "Home", the first key of
 * its scenes map. The test opens EditCommonSceneActivity twice, as the home tab would, each time
 * with the room and the common scenes RoomCommonSceneDao holds at that moment. tapSceneAndSave
 * lays out the list, finds the row showing the scene's name, clicks it, and taps save. The first
 * pass starts with no common scenes and adds the scene; the second is given that one-scene list
 * and removes it.
 */
package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A room's common scenes as the home tab's "edit common scenes" opens them (the room and its
 * common scenes, none yet), signed in to the stand-in home server: the family's scene ticked and
 * saved becomes the room's common scene; unticked and saved again, it is taken off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CommonSceneEditTest {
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

    /**
     * The list is copied into an ArrayList so it goes in as a Serializable extra.
     */
    private EditCommonSceneActivity open(Room room, List<Scene> common) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommonSceneActivity.class);
        intent.putExtra("room_common_scene_list", new ArrayList<>(common));
        intent.putExtra("room", room);
        // setup() takes the screen through create, start and resume before returning it.
        return Robolectric.buildActivity(EditCommonSceneActivity.class, intent).setup().get();
    }

    /** Ticks or unticks the scene's row as a user taps it, then taps "save". */
    private static void tapSceneAndSave(EditCommonSceneActivity screen, String sceneName) {
        ListView list = (ListView) screen.findViewById(R.id.lv_common_scene);
        // A ListView creates its row views only during layout, so it is measured and laid out at a
        // fixed 480 by 800 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int position = -1;
        // Only rows that exist after layout are searched. If several show the name, the last one
        // is taken.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandinSession.findText(list.getChildAt(i), sceneName) != null) {
                position = i;
            }
        }
        // The message names the missing scene when no row shows it.
        assertTrue("no row shows " + sceneName, position >= 0);
        // performItemClick goes through the list's item click listener, the same path a user's tap
        // takes to tick or untick the row.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // the bar's right part ("save")
        screen.findViewById(R.id.right_lly).performClick();
    }

    @Test
    public void sceneIsMadeCommonAndTakenOff() throws Exception {
        Room room = RoomDao.getInstance().selRoomById(state.roomId);
        RoomCommonSceneDao dao = new RoomCommonSceneDao();
        // The first scene key is expected to be the "Home" scene that the taps select.
        String sceneNo = state.scenes.keySet().iterator().next();

        EditCommonSceneActivity screen = open(room, dao.selRoomCommonScene(state.userId, state.roomId));
        tapSceneAndSave(screen, "Home");
        // A screen that is finishing shows the save closed it, so the second pass needs a newly
        // opened screen.
        assertTrue(screen.isFinishing());
        List<Scene> common = dao.selRoomCommonScene(state.userId, state.roomId);
        assertEquals(1, common.size());
        assertEquals(sceneNo, common.get(0).getSceneNo());

        // The second screen gets the list just read, so the scene starts ticked and the same tap
        // unticks it.
        tapSceneAndSave(open(room, common), "Home");
        assertEquals(0, dao.selRoomCommonScene(state.userId, state.roomId).size());
    }
}
