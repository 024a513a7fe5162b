package com.zenlavex.homemate.device.ys;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.videogo.widget.CheckTextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The full-screen buttons and the phone's rotation switch the camera screen between portrait and
 * landscape; a tap wins over the sensor until the phone is turned the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationHelperTest {

    private Activity activity;
    private CheckTextButton fullScreen;
    private CheckTextButton fullScreenLandscape;
    private ScreenOrientationHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fullScreen = new CheckTextButton(activity);
        fullScreenLandscape = new CheckTextButton(activity);
        helper = new ScreenOrientationHelper(activity, fullScreen, fullScreenLandscape);
        helper.enableSensorOrientation();
    }

    @Test
    public void buttonTapGoesFullScreenAndBack() {
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(fullScreenLandscape.isChecked());

        fullScreenLandscape.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(fullScreen.isChecked());
    }

    @Test
    public void sensorFollowsRotationButNotAgainstATap() {
        helper.onSensorOrientation(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        helper.onSensorOrientation(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        // Angles between the four positions change nothing.
        helper.onSensorOrientation(45);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        helper.onSensorOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Full screen by tap while the phone is upright: the upright phone does not undo it.
        fullScreen.performClick();
        helper.onSensorOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Once the phone is turned to landscape the sensor leads again.
        helper.onSensorOrientation(270);
        helper.onSensorOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        helper.disableSensorOrientation();
        helper.onSensorOrientation(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
