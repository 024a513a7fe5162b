package com.zenlavex.homemate.device.velravik.setting;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.device.velravik.VelravikPictureRotationFragment;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.videoplatform.VideoPlatformServer;

/**
 * The camera's settings screen, opened from the device list (long press) of a family whose camera
 * is on the video platform: it signs in with the family's token and finds the camera; a tap on
 * the name row where it lies (at a phone's size) renames the camera on the home server; flipping
 * the image reaches the camera, and deleting the camera frees it on the platform and removes it
 * from the family.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraSettingTest {
    private CameraFamily family;
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        family = new CameraFamily();
        platform = family.platform;
    }

    @After
    public void tearDown() {
        family.stop();
    }

    @Test
    public void flipReachesTheCameraAndDeleteFreesIt() throws Exception {
        // The camera's live video (signed in with the family's token), then its settings.
        VelravikSettingActivity settings = CameraFamily.openSettings(family.openVideo());
        ViHomeProApp app = (ViHomeProApp) settings.getApplication();
        TextView rotation = CameraFamily.waitForText(settings, R.id.tv_picture_rotation_value, R.string.positive_position);

        // Rename: a tap on the name row, where it lies, opens the name screen; the new name is saved
        // on the home server and shown in the row.
        Finger.tap(settings.findViewById(R.id.deviceName));
        ShadowActivity.IntentForResult toName = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DeviceNameActivity.class.getName(), toName.intent.getComponent().getClassName());
        ActivityController<DeviceNameActivity> name = Robolectric.buildActivity(DeviceNameActivity.class, toName.intent).setup();
        ((EditText) name.get().findViewById(R.id.nameEditText)).setText("Front door");
        name.get().findViewById(R.id.saveButton).performClick();
        StandinSession.waitFor(() -> name.get().isFinishing());
        assertEquals("Front door", family.camera().getDeviceName());
        shadowOf(settings).receiveResult(toName.intent, shadowOf(name.get()).getResultCode(), shadowOf(name.get()).getResultIntent());
        name.pause().stop().destroy();
        assertEquals("Front door", ((TextView) settings.findViewById(R.id.deviceNameTextView)).getText().toString());

        // Flip: the rotation row opens the rotation screen, where the user picks "flip horizontal".
        VelravikSettingActivity rotate = CameraFamily.openRow(settings, R.id.ll_picture_rotation, VelravikPictureRotationFragment.class);
        CameraFamily.choose(settings, rotate, R.id.tv_flip_horizontal);
        assertEquals(settings.getString(R.string.flip_horizontal), rotation.getText().toString());
        GetOrientaionResult onCamera = (GetOrientaionResult) CameraFamily.ask(
                handler -> app.getVelravikDevice().getConnection().getOrientation(0, 1, handler));
        assertEquals(Orientation.HORIZONTAL, onCamera.getOrientation());

        // Delete: the delete button, then "delete" in the confirmation.
        settings.findViewById(R.id.deleteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.delete));
        assertNotNull(confirm);
        confirm.performClick();
        StandinSession.waitFor(settings::isFinishing);

        assertNull("the camera is still the account's", platform.state().camera(CameraFamily.CAMERA_UID));
        assertNotNull(platform.state().unboundDevice(CameraFamily.CAMERA_UID));
        assertNull("the camera is still the family's", family.camera());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
