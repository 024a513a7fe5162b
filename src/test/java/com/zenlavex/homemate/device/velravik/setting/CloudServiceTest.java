package com.zenlavex.homemate.device.velravik.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cameras' cloud service as the video platform keeps it, signed in with the family's token: the
 * services page's camera cloud video screen shows a service the test bought, none (the offer) and one
 * whose end has passed (the platform reports it expired: the offer, on the order page for a new
 * service of that camera); the opened camera's settings show its state and end date.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {
    private CameraFamily family;

    @Before
    public void setUp() throws Exception {
        family = new CameraFamily("cam-0003");
    }

    @After
    public void tearDown() {
        family.stop();
    }

    @Test
    public void eachCameraShowsItsServiceAndTheOpenedOneItsEndDate() throws Exception {
        long now = System.currentTimeMillis();
        family.platform.state().buyCloudService(CameraFamily.CAMERA_UID, 1, now, 365);
        family.platform.state().buyCloudService("cam-0003", 1, now - 33 * 86400000L, 30);
        ListView list = CameraFamily.servicesPage(3);
        assertEquals(list.getContext().getString(R.string.had_open), CameraFamily.serviceButton(list, CameraFamily.CAMERA_UID).getText().toString());
        assertEquals(list.getContext().getString(R.string.open_immediately), CameraFamily.serviceButton(list, "cam-0002").getText().toString());
        assertEquals(list.getContext().getString(R.string.open_immediately), CameraFamily.serviceButton(list, "cam-0003").getText().toString());
        // the offer opens the order page for a new service of the ended one
        CameraFamily.serviceButton(list, "cam-0003").performClick();
        Intent add = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.ORDER_TYPE_ADD, add.getStringExtra("order_type"));
        assertEquals("cam-0003", add.getStringExtra("device_id"));

        VelravikSettingActivity settings = CameraFamily.openSettings(family.openVideo());
        long end = family.platform.state().camera(CameraFamily.CAMERA_UID).cloudEnd;
        String validity = settings.getString(R.string.velravik_cloud_service_validity, TimeUtil.millisecondToForMatDate(end));
        TextView shown = settings.findViewById(R.id.tv_term_of_validity);
        StandinSession.waitFor(() -> validity.equals(shown.getText().toString()));
        assertEquals(validity, shown.getText().toString());
        assertTrue(shown.isShown());
        CameraFamily.waitForText(settings, R.id.tv_cloud_service_state, R.string.velravik_cloud_service_renew);
    }
}
