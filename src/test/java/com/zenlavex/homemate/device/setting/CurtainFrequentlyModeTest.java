/*
 * Seeds four frequently used modes for one curtain before sign-in and opens the device's settings
 * screen with the DeviceDao row. It reads the mode-two row inside the fragment in
 * settingContainer. The row's click gives the next started intent, which the test builds into the
 * edit screen itself. The test sets a name and a percent, saves, waits for that screen to finish
 * and reads the server's stored mode. It then pauses and resumes the settings, and checks that the
 * same row views now show the new values.
 */
package com.zenlavex.homemate.device.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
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

import standin.homeserver.HomeState;

/**
 * A percent curtain's four frequently used positions on its settings screen, against the stand-in
 * home server: a position opens its edit screen, where the name and percent saved change it on the
 * server, and the settings show the new name and percent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CurtainFrequentlyModeTest {
    private static final String CURTAIN_ID = "standindevice0000000000000curtain";

    private StandinSession session;
    /**
     * Kept as a field because the test reads the modes back from it after saving.
     */
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Mode k gets percents[k - 1], so mode 2 holds 30, which is shown as "30%" at 769.
        int[] percents = {0, 30, 70, 100};
        for (int modeId = 1; modeId <= 4; modeId++) {
            JSONObject mode = new JSONObject().put("frequentlyModeId", "standinfrequentlymode" + modeId)
                    .put("deviceId", CURTAIN_ID).put("uid", state.gatewayUid).put("modeId", modeId)
                    .put("name", "Mode " + modeId).put("command", "move to level").put("value1", percents[modeId - 1])
                    .put("delFlag", 0);
            // Keyed by frequentlyModeId, the same key read back at 781.
            state.frequentlyModes.put(mode.getString("frequentlyModeId"), mode);
        }
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void positionRenamedAndSetToHalf() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(CURTAIN_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(CURTAIN_ID));
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        // The curtain's settings live in a fragment hosted in settingContainer, not in the
        // activity's own layout.
        Fragment curtainSetting = setting.get().getFragmentManager().findFragmentById(R.id.settingContainer);
        View modeTwo = curtainSetting.getView().findViewById(R.id.modeTwo);
        assertEquals(View.VISIBLE, modeTwo.getVisibility());
        assertEquals("Mode 2", ((TextView) modeTwo.findViewById(R.id.leftText)).getText().toString());
        assertEquals("30%", ((TextView) modeTwo.findViewById(R.id.rightText)).getText().toString());

        modeTwo.performClick();
        // Robolectric only records the started intent, so the edit screen is built from it at 774,
        // carrying the same extras.
        Intent toMode = shadowOf(setting.get()).getNextStartedActivity();
        assertEquals(PercentCurtainSetPercentActivity.class.getName(), toMode.getComponent().getClassName());
        final ActivityController<PercentCurtainSetPercentActivity> mode = Robolectric.buildActivity(PercentCurtainSetPercentActivity.class, toMode).setup();
        ((EditText) mode.get().findViewById(R.id.nameEditText)).setText("Half");
        ((SeekBar) mode.get().findViewById(R.id.percentSeekBar)).setProgress(50);
        assertEquals("50%", ((TextView) mode.get().findViewById(R.id.percentTextView)).getText().toString());
        // Saves the edits; a null View is passed because the test calls the handler directly
        // instead of tapping the title bar.
        mode.get().onBarRightClick(null);
        // The edit screen finishes after the save, so waiting for that keeps the server read at
        // 781 from coming too early.
        StandinSession.waitFor(() -> mode.get().isFinishing());

        JSONObject stored = state.frequentlyModes.get("standinfrequentlymode2");
        assertEquals("Half", stored.getString("name"));
        assertEquals(50, stored.getInt("value1"));
        mode.pause().stop().destroy();
        // Resuming the settings makes it show the new values. The asserts read the same modeTwo
        // views found at 766, so the rows are updated in place.
        setting.pause().resume();
        assertEquals("Half", ((TextView) modeTwo.findViewById(R.id.leftText)).getText().toString());
        assertEquals("50%", ((TextView) modeTwo.findViewById(R.id.rightText)).getText().toString());
        setting.pause().stop().destroy();
    }
}
