package com.zenlavex.homemate.device.velravik.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity;
import com.zenlavex.homemate.device.velravik.server.CameraServerActivity;
import com.zenlavex.homemate.device.velravik.server.CloudDevice;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.AppProductTypeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.videoplatform.VideoPlatformServer;

/**
 * Adding a camera by its QR code: the scanner, opened from the camera's add page, reads the
 * camera's code and opens the scan result; its "add" binds the camera to the account on the video
 * platform and to the family on the home server, then opens the new camera's settings; the
 * family's new camera opens its live video and is listed on the cloud video service screen with
 * the offer (nothing was bought), and its record screen's cloud tab fetches no record.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAddCameraTest {
    private static final String CAMERA_ID = "standinqrcamera00000000000000077";

    private StandinSession session;
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        // The platform knows the new camera (not bound to anyone) and gave the family a token.
        platform.state().registerDevice(CAMERA_ID, "SN0077", true);
        StandinCameraSession.grantFamilyToken(platform, session.server.getState());
    }

    @After
    public void tearDown() {
        platform.stop();
        session.stop();
    }

    @Test
    public void scannedCameraIsBoundToTheAccount() throws Exception {
        Intent toFirstPage = AppProductTypeUtil.getNextIntent(RuntimeEnvironment.getApplication(), AppProductTypeUtil.CAMERA_XIAOOU);
        toFirstPage.putExtra("add_device_scheme", AppProductTypeUtil.CAMERA_XIAOOU);
        VelravikAddFirstLevelPageActivity firstPage = Robolectric.buildActivity(VelravikAddFirstLevelPageActivity.class, toFirstPage).setup().get();
        firstPage.findViewById(R.id.nextButton).performClick();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, shadowOf(firstPage).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(CAMERA_ID);
        form.getChildAt(1).performClick();

        Intent toResult = shadowOf(scanner).getNextStartedActivity();
        assertEquals(VelravikScanResultActivity.class.getName(), toResult.getComponent().getClassName());
        VelravikScanResultActivity result = Robolectric.buildActivity(VelravikScanResultActivity.class, toResult).setup().get();
        assertEquals(CAMERA_ID, ((TextView) result.findViewById(R.id.productDeviceId)).getText().toString());
        View add = result.findViewById(R.id.nextButton);
        StandinSession.waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        StandinSession.waitFor(result::isFinishing);

        assertEquals(platform.state().username(), platform.state().camera(CAMERA_ID).owner);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Device added = ((List<Device>) next.getSerializableExtra("add_success_device_list")).get(0);
        assertEquals(CAMERA_ID, added.getUid());
        ActivityTool.jumpControl(result, added);
        Intent toLive = shadowOf(result).getNextStartedActivity();
        assertEquals(VelravikDeviceVideoActivity.class.getName(), toLive.getComponent().getClassName());
        // and is listed on the cloud video service screen, with the offer once its state is known
        ListView cameras = Robolectric.buildActivity(CameraServerActivity.class).setup().get().findViewById(R.id.lv_camera_list);
        StandinSession.waitFor(() -> cameras.getCount() == 1 && ((CloudDevice) cameras.getAdapter().getItem(0)).getmCloudState() != null);
        assertEquals(1, cameras.getCount());
        TextView offer = cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.tv_direct_cloud_server);
        assertEquals(cameras.getContext().getString(R.string.open_immediately), offer.getText().toString());
        // its cloud tab, once it hid the record days, offers the service and fetches no record
        View cloudTab = StandinCameraSession.openCloudTab(Robolectric.buildActivity(VelravikDeviceVideoActivity.class, toLive).setup());
        StandinSession.waitFor(() -> !cloudTab.findViewById(R.id.tv_next_day).isShown());
        assertFalse(cloudTab.findViewById(R.id.tv_next_day).isShown());
        assertTrue(cloudTab.findViewById(R.id.tv_open_cloud_service).isShown());
        assertFalse(platform.received().toString().contains("UserDeviceRecordList"));
    }
}
