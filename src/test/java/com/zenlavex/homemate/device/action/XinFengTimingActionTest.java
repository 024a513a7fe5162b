package com.zenlavex.homemate.device.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.timing.BaseTimingCreateActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.homeserver.HomeState;

/**
 * A fresh-air unit's timing against the stand-in home server: on the timing editor "open" shows
 * the mode row (a new timing is in auto mode), which opens the fresh-air action screen (large cycle
 * chosen); the speed row, then shown, opens its speed screen, which the back key leaves with the
 * action as it stands and a second visit ends with the third speed chosen; the saved timing carries
 * both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class XinFengTimingActionTest {
    private static final String XINFENG_ID = "standindevice00000000000xinfeng1";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // on, manual mode, small cycle, wind level 1 (value2 packs wind << 2 | cycle << 1 | mode)
        state.addDeviceInRoom("Hall", XINFENG_ID, "Fresh air", DeviceType.XINFENG_PANEL, "standin-xinfeng-model", 0, 1 << 2, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The speed screen, keeping the result that Android hands its caller: the one set when the
     * screen first finishes (none, so cancelled, when it finishes without its own finish()).
     */
    public static class SpeedScreen extends XinFengSpeedActionActivity {
        int resultAtFinish = Activity.RESULT_CANCELED;

        @Override
        public void finish() {
            if (!isFinishing()) {
                resultAtFinish = shadowOf(this).getResultCode();
            }
            super.finish();
        }
    }

    /** Starts the action screen that the editor started for a result and hands its result back. */
    private <T extends Activity> T choose(ActivityController<BaseTimingCreateActivity> create, Class<T> screen, int row) {
        ShadowActivity.IntentForResult started = shadowOf(create.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        ActivityController<T> action = Robolectric.buildActivity(screen, started.intent).setup();
        action.get().findViewById(row).performClick();
        ShadowActivity shadowAction = shadowOf(action.get());
        assertEquals(Activity.RESULT_OK, shadowAction.getResultCode());
        shadowOf(create.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowAction.getResultIntent());
        action.pause().stop().destroy();
        return action.get();
    }

    @Test
    public void openLargeCycleAndThirdSpeedAreTheSavedTimingsAction() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(XINFENG_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTimingCreateActivity.class);
        intent.putExtra("timing_type", 0);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(XINFENG_ID));
        intent.putExtra("edit_type", BaseTimingCreateActivity.ADD_TIMER);
        final ActivityController<BaseTimingCreateActivity> create = Robolectric.buildActivity(BaseTimingCreateActivity.class, intent).setup();
        ViewGroup onOff = (ViewGroup) ((ViewGroup) create.get().findViewById(R.id.rlActionViewGroup)).getChildAt(0);
        onOff.getChildAt(0).performClick();
        // a new timing starts in auto mode: only the mode row
        ViewGroup rows = (ViewGroup) create.get().findViewById(R.id.llCustomGroup);
        assertEquals(2, rows.getChildCount());

        // the mode row: large cycle, after which the speed row shows too
        rows.getChildAt(1).performClick();
        choose(create, XinFengActionActivity.class, R.id.rl_action_cycle_mode_open);
        assertEquals(4, rows.getChildCount());
        // the speed row, left with the back key: the action comes back as it stands
        rows.getChildAt(3).performClick();
        Intent toSpeed = shadowOf(create.get()).getNextStartedActivityForResult().intent;
        ActivityController<SpeedScreen> back = Robolectric.buildActivity(SpeedScreen.class, toSpeed).setup();
        back.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, back.get().resultAtFinish);
        shadowOf(create.get()).receiveResult(toSpeed, back.get().resultAtFinish, shadowOf(back.get()).getResultIntent());
        back.pause().stop().destroy();
        // the speed row again: the speed screen offers three speeds for large cycle, the third is chosen
        rows.getChildAt(3).performClick();
        Activity speed = choose(create, XinFengSpeedActionActivity.class, R.id.rl_action_wind_speed_3);
        assertEquals(View.VISIBLE, speed.findViewById(R.id.rl_action_wind_speed_2).getVisibility());
        assertEquals(View.VISIBLE, speed.findViewById(R.id.iv_action_wind_speed_3).getVisibility());

        ViewGroup speedRow = (ViewGroup) rows.getChildAt(3);
        assertEquals(create.get().getString(R.string.xinfeng_speed_3), ((TextView) speedRow.getChildAt(1)).getText().toString());
        ViewGroup modeRow = (ViewGroup) rows.getChildAt(1);
        assertEquals(create.get().getString(R.string.xinfeng_air_emptiness), ((TextView) modeRow.getChildAt(1)).getText().toString());

        create.get().onTimeChanged(null, 6, 45);
        create.get().onBarRightClick(null);
        StandinSession.waitFor(() -> create.get().isFinishing());
        assertEquals(1, state.timings.size());
        JSONObject stored = state.timings.values().iterator().next();
        assertEquals(XINFENG_ID, stored.getString("deviceId"));
        assertEquals("status control", stored.getString("order"));
        assertEquals(0, stored.getInt("value1"));
        // wind level 3, large cycle, manual mode
        assertEquals(3 << 2 | 1 << 1, stored.getInt("value2"));
        assertEquals(6, stored.getInt("hour"));
        create.pause().stop().destroy();
    }
}
