/*
 * Checks that an RF hub's curtain, added to the server's state as type 34 with a hub uid and
 * model, can have its type changed to 42 from its settings screen. The test waits for sign-in to
 * put the device in DeviceDao, opens the settings activity with it, and reads the type row's
 * right-hand text. It clicks the row, then builds the type activity from the intent the settings
 * screen started. After the roller pick, it checks the server's record, the local DAO and the
 * settings text. Each step needs the one before it, so the order cannot change.
 */
package com.zenlavex.homemate.device.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.DeviceTool;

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
 * An RF hub's curtain learnt as an opening curtain, made a roller shutter on its settings screen
 * against the stand-in home server: the type row opens the type screen, picking "roller" changes
 * the device's type on the server and in the app, and the settings show the new type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RfCurtainTypeTest {
    /**
     * The device id is used both as the server state's key and as the DeviceDao lookup key.
     */
    private static final String CURTAIN_ID = "standindevice0000000000rfcurtain";
    private static final String HUB_UID = "f0e1d2c3b4a5";
    private static final String RF_HUB_MODEL = "32bede904a0f4b7a90f3d034e26fefb3";

    /**
     * The session owns the server; it is created per test and stopped in tearDown.
     */
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addDevice(CURTAIN_ID, "Bedroom curtain", 34);
        // These fields are put on the server's device record before signInAsFamily, so the device
        // the app loads after signing in carries them.
        state.devices.get(CURTAIN_ID).put("uid", HUB_UID).put("model", RF_HUB_MODEL).put("appDeviceId", 65533);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so no server is left running for the next
        // test.
        session.stop();
    }

    @Test
    public void curtainMadeARollerShutter() throws Exception {
        // DeviceDao fills only after sign-in, so without this wait the getDevice call below could
        // return null.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(CURTAIN_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(CURTAIN_ID));
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        Fragment rfSetting = setting.get().getFragmentManager().findFragmentById(R.id.settingContainer);
        // This view is captured once and checked again at the end, so the fragment must update
        // this same view, not replace it.
        final TextView typeText = rfSetting.getView().findViewById(R.id.deviceTypeView).findViewById(R.id.rightText);
        assertEquals(setting.get().getString(DeviceTool.getDeviceTypeNameResId(34)), typeText.getText().toString());

        rfSetting.getView().findViewById(R.id.deviceTypeView).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // here and the type activity is built by hand from it.
        Intent toType = shadowOf(setting.get()).getNextStartedActivity();
        assertEquals(SelectDeviceTypeActivity.class.getName(), toType.getComponent().getClassName());
        final ActivityController<SelectDeviceTypeActivity> type = Robolectric.buildActivity(SelectDeviceTypeActivity.class, toType).setup();
        type.get().findViewById(R.id.typeRoller).performClick();
        // The type screen finishes once the change has gone through, so its finishing marks the
        // point where both records can be checked.
        StandinSession.waitFor(() -> type.get().isFinishing());

        assertTrue(type.get().isFinishing());
        assertEquals(42, state.devices.get(CURTAIN_ID).getInt("deviceType"));
        assertEquals(42, DeviceDao.getInstance().getDevice(CURTAIN_ID).getDeviceType());
        type.pause().stop().destroy();
        // Pausing and resuming the settings screen is what refreshes the text to type 42 before
        // the next check.
        setting.pause().resume();
        assertEquals(setting.get().getString(DeviceTool.getDeviceTypeNameResId(42)), typeText.getText().toString());
        setting.pause().stop().destroy();
    }
}
