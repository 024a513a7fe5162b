package com.zenlavex.homemate.device.velravik.setting;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikPictureRotationFragment;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import standin.homeserver.HomeState;
import standin.videoplatform.VideoPlatformServer;

/**
 * The camera's settings screen, opened from the device list (long press) of a family whose camera
 * is on the video platform: it signs in with the family's token and finds the camera; flipping
 * the image reaches the camera, and deleting the camera frees it on the platform and removes it
 * from the family.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
    private static final String CAMERA_UID = "cam-0001";

    private StandinSession session;
    private VideoPlatformServer platform;
    private HomeState home;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        session = new StandinSession(RuntimeEnvironment.getApplication());
        home = session.server.getState();
        home.bindCamera(CAMERA_UID, "IPC-STANDIN");
        StandinCameraSession.grantFamilyToken(platform, home);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        platform.stop();
        session.stop();
    }

    private Device camera() {
        for (JSONObject row : home.devices.values()) {
            if (CAMERA_UID.equals(row.optString("uid"))) {
                Device d = new Device();
                d.setDeviceId(row.optString("deviceId"));
                d.setUid(CAMERA_UID);
                d.setDeviceType(14);
                d.setDeviceName(row.optString("deviceName"));
                d.setRoomId(row.optString("roomId"));
                return d;
            }
        }
        return null;
    }

    @Test
    public void flipReachesTheCameraAndDeleteFreesIt() throws Exception {
        // The camera's live video (signed in with the family's token), then its settings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", camera());
        VelravikDeviceVideoActivity video = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup().get();
        ViHomeProApp app = (ViHomeProApp) video.getApplication();
        StandinSession.waitFor(() -> app.getVelravikDevice() != null
                && app.getVelravikDevice().getConnection().getVideoOptState() == OperationState.STARTED);
        assertEquals(CAMERA_UID, app.getVelravikDevice().getDeviceId());
        video.onBarRightClick(null);
        Intent open = shadowOf(video).getNextStartedActivity();
        VelravikSettingActivity settings = Robolectric.buildActivity(VelravikSettingActivity.class, open).setup().get();
        TextView rotation = (TextView) settings.findViewById(R.id.tv_picture_rotation_value);
        String positive = settings.getString(R.string.positive_position);
        StandinSession.waitFor(() -> positive.equals(rotation.getText().toString()));
        assertEquals(positive, rotation.getText().toString());

        // Flip: the rotation row opens the rotation screen, where the user picks "flip horizontal".
        settings.findViewById(R.id.ll_picture_rotation).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(VelravikPictureRotationFragment.class.getSimpleName(), forResult.intent.getStringExtra("fragment_name"));
        VelravikSettingActivity rotate = Robolectric.buildActivity(VelravikSettingActivity.class, forResult.intent).setup().get();
        rotate.findViewById(R.id.tv_flip_horizontal).performClick();
        StandinSession.waitFor(rotate::isFinishing);
        assertTrue(rotate.isFinishing());
        shadowOf(settings).receiveResult(forResult.intent, shadowOf(rotate).getResultCode(), shadowOf(rotate).getResultIntent());
        assertEquals(settings.getString(R.string.flip_horizontal), rotation.getText().toString());
        final Orientation[] onCamera = new Orientation[1];
        app.getVelravikDevice().getConnection().getOrientation(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                onCamera[0] = ((GetOrientaionResult) result).getOrientation();
            }

            @Override
            public void onFailure(DeviceResult result, int code) {
            }
        });
        StandinSession.waitFor(() -> onCamera[0] != null);
        assertEquals(Orientation.HORIZONTAL, onCamera[0]);

        // Delete: the delete button, then "delete" in the confirmation.
        settings.findViewById(R.id.deleteButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.delete));
        assertNotNull(confirm);
        confirm.performClick();
        StandinSession.waitFor(settings::isFinishing);

        assertNull("the camera is still the account's", platform.state().camera(CAMERA_UID));
        assertNotNull(platform.state().unboundDevice(CAMERA_UID));
        assertNull("the camera is still the family's", camera());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
