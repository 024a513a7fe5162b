package com.zenlavex.homemate.device.velravik.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.velravik.video.sdk.device.entity.AlarmInfo;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.result.GetAlarmInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.VelravikDetectFragment;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera's motion detection, from its settings screen: the row shows the level read from the
 * camera; the detect screen turns it off on the camera, and the row shows it off.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectTest {
    private CameraFamily family;

    @Before
    public void setUp() throws Exception {
        family = new CameraFamily();
    }

    @After
    public void tearDown() {
        family.stop();
    }

    /** The camera's alarm info, read through the connection. */
    private static AlarmInfo onCamera(Connection connection) throws Exception {
        return ((GetAlarmInfoResult) CameraFamily.ask(handler -> connection.getAlarmInfo(0, 1, handler))).getAlarmInfo();
    }

    @Test
    public void motionDetectionTurnedOffReachesTheCamera() throws Exception {
        // The camera detects motion at the middle level and sound at the low one.
        VelravikDeviceVideoActivity video = family.openVideo();
        Connection connection = ((ViHomeProApp) video.getApplication()).getVelravikDevice().getConnection();
        AlarmInfo levels = new AlarmInfo();
        levels.setMotionDetect(2);
        levels.setSoundDetect(1);
        CameraFamily.ask(handler -> connection.setAlarmInfo(0, 1, levels, handler));
        assertEquals(2, onCamera(connection).getMotionDetect());

        VelravikSettingActivity settings = CameraFamily.openSettings(video);
        TextView motion = CameraFamily.waitForText(settings, R.id.tv_motion_detect_value, R.string.alarm_middle);

        // The motion detection row opens the detect screen, where the user turns it off.
        VelravikSettingActivity detect = CameraFamily.openRow(settings, R.id.ll_motion_detect, VelravikDetectFragment.class);
        assertTrue(((RadioButton) detect.findViewById(R.id.rb_detect_middle)).isChecked());
        CameraFamily.choose(settings, detect, R.id.rb_detect_close);
        assertEquals(settings.getString(R.string.alarm_close), motion.getText().toString());
        AlarmInfo after = onCamera(connection);
        assertEquals(0, after.getMotionDetect());
        assertEquals(1, after.getSoundDetect());
    }
}
