/*
 * Builds the settings activity directly from a Device made in code, with no server or session. It
 * checks which fragment lands in R.id.settingContainer for a given device type and how that
 * fragment's controls behave. Each test calls open with a type and inspects the returned screen,
 * and the tests share no state.
 */
package com.zenlavex.homemate.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A device's settings screen puts the settings of the device's kind below the common items: a door
 * sensor gets its own settings, a lamp only the common ones; a socket's reminder switch sends its
 * setting, showing the screen's bar loading meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceSettingScreenTest {

    /**
     * Builds a Device with only id, uid, type and name set and runs the activity through setup
     * (create, start, resume). Id and name come from the type: for example, type 46 gives
     * "settingdevice46" and "Device 46".
     */
    private BaseDeviceSettingActivity open(int deviceType) {
        Device device = new Device();
        device.setDeviceId("settingdevice" + deviceType);
        device.setUid("a0b1c2d3e4f5");
        device.setDeviceType(deviceType);
        device.setDeviceName("Device " + deviceType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        return Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup().get();
    }

    @Test
    public void doorSensorGetsItsSettingsAndLampOnlyCommonOnes() {
        // Type 46 is the door-sensor case, expected to get MagneticSettingFragment.
        BaseDeviceSettingActivity sensorScreen = open(46);
        Fragment fragment = sensorScreen.getFragmentManager().findFragmentById(R.id.settingContainer);
        assertTrue(fragment instanceof MagneticSettingFragment);

        BaseDeviceSettingActivity lampScreen = open(1);
        // Type 1, the lamp case, leaves the container empty.
        assertNull(lampScreen.getFragmentManager().findFragmentById(R.id.settingContainer));
    }

    @Test
    public void sensorRecordsClearOnceTheSensorIsGone() {
        // the sensor's row is not in the database (removed elsewhere): the screen reloads it as null
        BaseDeviceSettingActivity sensorScreen = open(93);
        // Type 93 is expected to get SensorModuleSettingFragment.
        assertTrue(sensorScreen.getFragmentManager().findFragmentById(R.id.settingContainer) instanceof SensorModuleSettingFragment);
        Finger.tap(sensorScreen.findViewById(R.id.clearMessag));
        // The clear tap must open a confirm dialog, which must be showing before its button is
        // sought.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Lets queued main-thread work run so the dialog's views exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StandinSession.findText(dialog.getWindow().getDecorView(), sensorScreen.getString(R.string.message_clear)).performClick();
        // Confirming closes the dialog even though the device has no row.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void socketReminderSwitchSendsWithTheBarLoading() {
        // Type 43 is expected to get SocketAndSwitchSettingFragment.
        BaseDeviceSettingActivity socketScreen = open(43);
        assertTrue(socketScreen.getFragmentManager().findFragmentById(R.id.settingContainer) instanceof SocketAndSwitchSettingFragment);
        SwitchButton remind = (SwitchButton) socketScreen.findViewById(R.id.remindView).findViewById(R.id.rightCheck);
        // The starting state is read rather than assumed, so the check holds whichever way the
        // switch starts.
        boolean wasOn = remind.isOn();
        Finger.tap(remind);
        assertEquals(!wasOn, remind.isOn());
        // Right after the tap, while the setting is being sent, the bar's loading indicator must
        // be visible.
        assertEquals(android.view.View.VISIBLE, socketScreen.findViewById(R.id.navigationBar)
                .findViewById(R.id.title_page_loading_anim).getVisibility());
    }
}
