package com.zenlavex.homemate.device.velravik;

import static com.zenlavex.homemate.user.StandinSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.velravik.setting.CameraFamily;
import com.zenlavex.homemate.logcat.LogcatHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A family's cameras on the home screen's list: the online one opens its live video, which plays
 * the camera's frames, takes a snapshot, opens the record screen from its record check and goes
 * full screen and back by taps where the buttons lie; the offline one opens
 * showing that it is offline. Laid out at a phone's size (1080x1920), the picture has its height in
 * portrait, also after full screen and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraLiveVideoTest {
    private CameraFamily family;

    @Before
    public void setUp() throws Exception {
        // the phone's storage, where snapshots are saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        family = new CameraFamily();
    }

    @After
    public void tearDown() {
        family.stop();
    }

    @Test
    public void onlineCameraPlaysAndTakesASnapshotOfflineOneSaysOffline() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<VelravikDeviceVideoActivity> live = CameraFamily.openFromHomeList(home, CameraFamily.CAMERA_UID);
        View snapshot = live.get().findViewById(R.id.tv_photo);
        waitFor(snapshot::isEnabled);
        assertTrue("the live video did not play", snapshot.isEnabled());
        snapshot.performClick();
        assertEquals(live.get().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        File[] shots = new File(LogcatHelper.getInstance(app).getDir(app)).listFiles((dir, name) -> name.startsWith("HomeMate_"));
        assertEquals(1, shots.length);
        View picture = live.get().findViewById(R.id.gl_sv);
        int height = picture.getHeight();
        assertTrue("the picture has no height in portrait", height > 0);

        // the record check, where it lies below the picture, opens the record screen
        View recordCheck = live.get().findViewById(R.id.tv_record_video_check);
        waitFor(recordCheck::isEnabled);
        Finger.tap(recordCheck);
        Intent opened = shadowOf(live.get()).getNextStartedActivity();
        assertEquals(VelravikVideoRecordActivity.class.getName(), opened.getComponent().getClassName());

        // full screen hides the title bar; its own way out turns the screen upright again
        Finger.tap(live.get().findViewById(R.id.fullScreenIV));
        StandinCameraSession.turnAsAsked(live, live.get().findViewById(R.id.gl_sv));
        assertEquals(View.GONE, live.get().findViewById(R.id.titleBar).getVisibility());
        Finger.tap(live.get().findViewById(R.id.fullScreenIVLS));
        StandinCameraSession.turnAsAsked(live, live.get().findViewById(R.id.gl_sv));
        assertEquals(View.VISIBLE, live.get().findViewById(R.id.titleBar).getVisibility());
        assertEquals(height, picture.getHeight());
        live.pause().stop().destroy();

        VelravikDeviceVideoActivity offline = CameraFamily.openFromHomeList(home, CameraFamily.OFFLINE_UID).get();
        TextView state = offline.findViewById(R.id.tv_video_load_state);
        String offlineText = offline.getString(R.string.OFFLINE_DEVICE);
        waitFor(() -> offlineText.contentEquals(state.getText()));
        assertEquals(offlineText, state.getText().toString());
        assertFalse(offline.findViewById(R.id.tv_photo).isEnabled());
    }
}
