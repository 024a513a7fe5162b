package com.zenlavex.homemate.device.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.device.velravik.ScanAndLinkVelravikCameraActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera add screen that takes the camera's Wi-Fi: a cloud camera added by hand (as its first
 * add page opens the screen) hands the Wi-Fi typed to the link screen; an EZVIZ camera (picked in the add list) is
 * looked up by its serial on the EZVIZ cloud, which is not reachable here, so the screen says the
 * add failed and stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class YsAddCameraTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cloudCameraAddedByHandGoesOnToLinkWithTheWifi() {
        // as the camera's first add page opens it for "add by hand" (that page itself can't be
        // laid out here: it sets RelativeLayout parameters on a tip whose generated layout parent
        // is a LinearLayout)
        Intent toAdd = new Intent(context, YsAdd1Activity.class);
        toAdd.putExtra("deviceTypeName", "Camera");
        toAdd.putExtra("add_device_scheme", AppProductTypeUtil.CAMERA_XIAOOU);
        ActivityController<YsAdd1Activity> add = Robolectric.buildActivity(YsAdd1Activity.class, toAdd).setup();
        assertEquals(View.GONE, add.get().findViewById(R.id.serialEditText).getVisibility());
        ((EditText) add.get().findViewById(R.id.ssidEditText)).setText("HomeWifi");
        ((EditText) add.get().findViewById(R.id.passwordEditText)).setText("wifi-secret");
        add.get().findViewById(R.id.nextButton).performClick();

        Intent toLink = shadowOf(add.get()).getNextStartedActivity();
        assertEquals(ScanAndLinkVelravikCameraActivity.class.getName(), toLink.getComponent().getClassName());
        assertEquals("HomeWifi", toLink.getStringExtra(ScanAndLinkVelravikCameraActivity.SSID_KEY));
        assertEquals("wifi-secret", toLink.getStringExtra(ScanAndLinkVelravikCameraActivity.PASSWORD_KEY));
        assertEquals(AppProductTypeUtil.CAMERA_XIAOOU, toLink.getStringExtra("add_device_scheme"));
        add.pause().stop().destroy();
    }

    @Test
    public void ezvizCameraNotFoundOnItsCloudIsNotAdded() throws Exception {
        // the EZVIZ SDK as the app's start (ViHomeProApp) sets it up
        CameraInitSDK.getInstance().initEZOpenSDK(RuntimeEnvironment.getApplication());
        Intent intent = AppProductTypeUtil.getNextIntent(context, AppProductTypeUtil.CAMERA_YINGSHI);
        intent.putExtra("add_device_scheme", AppProductTypeUtil.CAMERA_YINGSHI);
        final ActivityController<YsAdd1Activity> add = Robolectric.buildActivity(YsAdd1Activity.class, intent).setup();
        assertEquals(View.VISIBLE, add.get().findViewById(R.id.serialEditText).getVisibility());
        ((EditText) add.get().findViewById(R.id.ssidEditText)).setText("HomeWifi");
        ((EditText) add.get().findViewById(R.id.serialEditText)).setText("C12345678");
        add.get().findViewById(R.id.nextButton).performClick();

        final String failed = context.getString(R.string.ys_add_fail);
        StandinSession.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(add.get().isFinishing());
        assertNull(shadowOf(add.get()).getNextStartedActivity());
        add.pause().stop().destroy();
    }
}
