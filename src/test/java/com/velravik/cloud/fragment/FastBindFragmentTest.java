/*
 * Checks the fast-bind page of the free-services screen when a bind fails. The platform server is
 * given a camera service with no order on it, and the cloud singleton is given one online,
 * supported camera. The page must then show one free service and one camera row without a service.
 * The server is stopped before the row is tapped, so the bind request can't succeed. After the
 * failed tap, the count must still read one and the row must still be without a service.
 */
package com.velravik.cloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.videoplatform.VideoPlatformServer;

/**
 * The free services' fast bind page: a tapped camera takes a free service from the pool, and a
 * bind the platform does not take gives the camera's row and the service back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FastBindFragmentTest {
    /**
     * Started in setUp and stopped in tearDown. The test also stops it early, to make the bind
     * fail.
     */
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        CameraInitSDK.getInstance().initVelravikSDK(RuntimeEnvironment.getApplication());
        StandinCameraSession.logIn(20000);
        new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void aFailedBindGivesTheServiceBack() throws Exception {
        // a camera service that the platform lists with no order on it: free to bind
        platform.state().buyCloudService("cam-0001", 1, System.currentTimeMillis(), 365);
        platform.state().camera("cam-0001").cloudOrder = null;
        // The page reads its device list from the cloud singleton, so the camera is put there
        // directly with channel 1, online and supported.
        CloudDeviceInfo camera = new CloudDeviceInfo();
        camera.setDeviceId("cam-0001");
        camera.setChannel(1);
        camera.setAlias("Living room");
        camera.setCloudProductType(CloudProductType.CAMERA);
        camera.setSupport(true);
        camera.setOnline(true);
        ArrayList<CloudDeviceInfo> devices = new ArrayList<>();
        devices.add(camera);
        VelravikCloud.getVelravikCloud().setDataToCloud(devices);

        FreeServiceActivity screen = Robolectric.buildActivity(FreeServiceActivity.class).setup().get();
        // Switches to the fast-bind tab, then idles the main looper so the fragment's posted setup
        // runs.
        screen.switchFragment(FreeServiceActivity.FAST_BIND_INDEX);
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = screen.findViewById(R.id.velravik_cloud_bind_service_count_tv);
        ListView list = screen.findViewById(R.id.velravik_cloud_device_info_lv);
        // The expected count text is the page's own format string filled with "1". This way the
        // check follows the string resource rather than fixed wording.
        String one = String.format(screen.getString(R.string.velravik_cloud_free_bind_des), "1");
        // Waits for both the free-service count and the single camera row before reading the
        // adapter.
        StandinCameraSession.waitFor(() -> one.equals(count.getText().toString()) && list.getChildCount() == 1, 20000);
        assertEquals(one, count.getText().toString());
        CloudBindInfo row = (CloudBindInfo) list.getAdapter().getItem(0);
        assertFalse(row.isHasService);

        // the platform can't be reached when the user taps the camera
        platform.stop();
        Finger.tap(list.getChildAt(0));
        // Passes once the count again reads one free service and the row shows no service.
        StandinCameraSession.waitFor(() -> one.equals(count.getText().toString()) && !row.isHasService, 20000);
        assertEquals(one, count.getText().toString());
        assertFalse(row.isHasService);
    }
}
