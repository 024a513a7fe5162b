package com.zenlavex.homemate.smartscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.timing.BaseTimingCreateActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.TimeUtil;

import org.json.JSONObject;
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
import java.util.Calendar;

import standin.homeserver.HomeState;

/**
 * The home screen's scene tab, signed in to the stand-in home server: it lists the family's scene,
 * and tapping the scene sends the scene's number to the server (cmd 197). At a phone's size the
 * scene's row is tapped where it lies; swiped open, its menu's Edit item is a finger wide and opens
 * the scene editor, and its Timing item the scene's timings: a timing ahead today shows on the row
 * while in use, and not once switched off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SmartSceneTabTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // the scene is one the user made (onOffFlag 0 and 1 are the all-off and all-on scenes, which have no Edit)
        state.scenes.values().iterator().next().put("onOffFlag", 2);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void sceneTabListsTheSceneAndATapRunsIt() throws Exception {
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
        // The user opens the scenes tab (a tab's tag is its fragment's class name).
        tabHost.setCurrentTabByTag(SmartSceneFragment.class.getName());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isCurrentScenetFragment());

        Fragment fragment = home.getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.drag_grid_item_text);
        assertEquals("Home", name.getText().toString());

        // The user taps the scene's row.
        String sceneNo = state.scenes.keySet().iterator().next();
        Finger.tap((View) name.getParent());
        boolean[] sent = new boolean[1];
        StandinSession.waitFor(() -> {
            for (JSONObject request : session.server.getReceived()) {
                sent[0] |= request.optInt("cmd") == 197 && sceneNo.equals(request.optString("sceneNo"));
            }
            return sent[0];
        });
        assertTrue("the tap sent no scene control", sent[0]);

        // The user swipes the row to the left, which opens its menu, and taps Edit: wide enough for a finger.
        int[] at = new int[2];
        list.getChildAt(0).getLocationInWindow(at);
        for (int i = 0, y = at[1] + list.getChildAt(0).getHeight() / 2; i <= 10; i++) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 1000 - 80 * i, y, 0));
        }
        View edit = list.getChildAt(0).findViewById(R.id.recycler_swipe_menu_edit);
        assertEquals("Timing|", StandinSession.shownTexts(list.getChildAt(0).findViewById(R.id.recycler_swipe_menu_time)));
        assertTrue("Edit is " + edit.getWidth() + "px wide", edit.getWidth() >= 48 * 3);
        Finger.tap(edit);
        assertEquals(IntelligentSceneManagerActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Its menu's Timing item opens the scene's timings, where the user adds one three hours ahead
        // (at most 23:59): in use, the row reads "<time> will run"; switched off, no line.
        Finger.tap(list.getChildAt(0).findViewById(R.id.recycler_swipe_menu_time));
        ActivityController<DeviceTimingListActivity> timings = Robolectric.buildActivity(DeviceTimingListActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
        Finger.tap(timings.get().findViewById(R.id.addTiming));
        BaseTimingCreateActivity create = Robolectric.buildActivity(BaseTimingCreateActivity.class, Shadows.shadowOf(timings.get()).getNextStartedActivity()).setup().get();
        Calendar now = Calendar.getInstance();
        int minute = Math.min(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 180, 23 * 60 + 59);
        create.onTimeChanged(null, minute / 60, minute % 60);
        create.onBarRightClick(null);
        StandinSession.waitFor(create::isFinishing);
        String line = TimeUtil.getTime24(home, minute / 60, minute % 60) + " " + home.getString(R.string.common_will_action) + "|";
        homeScreen.pause().resume();
        StandinSession.waitFor(() -> timerLine(list).equals(line));
        assertEquals(line, timerLine(list));
        timings.pause().resume();
        ListView timingList = timings.get().findViewById(R.id.timingListView);
        StandinSession.waitFor(() -> timingList.getChildCount() == 1);
        Finger.tap(timingList.getChildAt(0).findViewById(R.id.timingSwitch));
        StandinSession.waitFor(() -> state.timings.values().iterator().next().optInt("isPause") == 0);
        homeScreen.pause().resume();
        StandinSession.waitFor(() -> timerLine(list).isEmpty());
        assertEquals("", timerLine(list));
    }

    /** The next-timing line the scene's row shows ("" for none). */
    private static String timerLine(RecyclerView list) {
        return StandinSession.shownTexts(list.getChildAt(0).findViewById(R.id.tv_timer));
    }
}
