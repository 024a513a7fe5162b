package com.zenlavex.homemate.device.setting;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A device's settings screen puts the settings of the device's kind below the common items: a door
 * sensor gets its own settings, a lamp only the common ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DeviceSettingScreenTest {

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
        BaseDeviceSettingActivity sensorScreen = open(46);
        Fragment fragment = sensorScreen.getFragmentManager().findFragmentById(R.id.settingContainer);
        assertTrue(fragment instanceof MagneticSettingFragment);

        BaseDeviceSettingActivity lampScreen = open(1);
        assertNull(lampScreen.getFragmentManager().findFragmentById(R.id.settingContainer));
    }
}
