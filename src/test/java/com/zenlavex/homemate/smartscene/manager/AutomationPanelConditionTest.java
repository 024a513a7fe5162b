package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.scenelinkage.EditConditionActivity;
import com.zenlavex.homemate.scenelinkage.LinkageActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.wheelview.WheelView;

import org.json.JSONObject;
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
 * A new automation on a fresh-air panel's (type 108) PM2.5, signed in to the stand-in home server:
 * the user picks "A device's state changes" on the condition list, the panel, its PM2.5 and
 * "higher than" 75 on the condition screens; saved, the condition is on the server (cmd 164).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AutomationPanelConditionTest {
    private static final String PANEL = "standindevice0000000000000xinfeng";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addDeviceInRoom("Nursery", PANEL, "Fresh air", 108, "", 0, 6, 35, 600);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The screen that caller opened last (for a result), of type, as the app opens it. */
    private static <T extends Activity> T opened(Activity caller, Class<T> type) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Gives the finished screen's result back to caller, which opened it. */
    private static void returned(Activity screen, Activity caller) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The row of list that shows text, made as the list makes it. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StandinSession.findText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void automationOnThePanelsPm25IsSaved() throws Exception {
        LinkageActivity automations = Robolectric.buildActivity(LinkageActivity.class).setup().get();
        IntelligentSceneManagerActivity screen = AutomationCreateTest.newAutomation(automations, "Clean air");
        SceneEditTest.root(screen).getChildAt(1).performClick();
        SelectLinkageConditionActivity kinds = opened(screen, SelectLinkageConditionActivity.class);
        ListView kindList = (ListView) kinds.findViewById(R.id.conditionListView);
        // each tap waits out the screens' double-tap guard (500 ms), as a user's taps do
        Thread.sleep(600);
        kindList.performItemClick(row(kindList, "A device's state changes"), 2, 2);
        SelectConditionDeviceActivity devices = opened(kinds, SelectConditionDeviceActivity.class);
        Thread.sleep(600);
        row((ListView) devices.findViewById(R.id.devices_lv), "Fresh air").performClick();
        DeviceSelectConditionActivity panel = opened(devices, DeviceSelectConditionActivity.class);
        Thread.sleep(600);
        StandinSession.findText(panel.findViewById(R.id.actionGroup), "PM2.5 reaches the set value").performClick();
        EditConditionActivity value = opened(panel, EditConditionActivity.class);
        // "Higher than" (condition 4) 75
        ((WheelView) value.findViewById(R.id.floor_wv)).setSelection(1);
        ((WheelView) value.findViewById(R.id.room_wv)).setSelection(1);
        Thread.sleep(600);
        value.onBarRightClick(null);
        returned(value, panel);
        returned(panel, devices);
        returned(devices, kinds);
        returned(kinds, screen);
        SceneEditTest.addDevices(screen, "Socket");
        SceneEditTest.setOpen(screen, "Socket Action not set");
        SceneEditTest.save(screen);

        JSONObject condition = null;
        for (JSONObject stored : state.linkageConditions.values()) {
            condition = PANEL.equals(stored.optString("deviceId")) ? stored : condition;
        }
        assertEquals(4, condition.optInt("condition"));
        assertEquals(75, condition.optInt("value"));
    }
}
