package com.zenlavex.homemate.common.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.ViHomeProApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts: the manifest's Application is created, then LaunchActivity is created, resumed and shows its views. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void appStartsAtTheLaunchScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ViHomeProApp);
        assertEquals(RuntimeEnvironment.getApplication().getApplicationContext(), ViHomeApplication.getAppContext());

        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        assertTrue(activity.getWindow().getDecorView().isShown() || !activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.ll_ad_layout));
        assertNotNull(activity.findViewById(R.id.iv_launch_ad));
        assertNotNull(activity.findViewById(R.id.tv_countdown));
    }
}
