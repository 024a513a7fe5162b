/*
 * Seeds two hourly illuminance records before sign-in: one for the current hour today and one for
 * the same hour 24 hours earlier. The test takes the sensor from DeviceDao and opens its control
 * screen from a bare host. It waits for the no-data tip to go away and checks that the date row
 * shows today and has been laid out. It then taps the left and right arrows and reads the date
 * after each tap.
 */
package com.zenlavex.homemate.device.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.control.LightSensorActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.homeserver.HomeState;

/**
 * A light sensor opened from the device list: its 24-hour chart queries the illuminance averages
 * (cmd 163, data type 5) of yesterday and today and shows today's instead of the no-data tip; at a
 * phone's size a tap on the left arrow under the chart shows yesterday, one on the right arrow
 * today again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LightSensorChartTest {
    private static final String SENSOR_ID = "standindevice00000000lightsensor";

    private StandinSession session;
    /**
     * Captured once, so the seeded records and the expected dates all come from the same instant
     * even across a change of hour or day.
     */
    private Date now = new Date();

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(SENSOR_ID, "Light sensor", 18);
        String hour = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(now);
        state.sensorHourData.put(new JSONObject().put("deviceId", SENSOR_ID).put("dataType", 5)
                .put("average", 300).put("max", 420).put("min", 180).put("time", hour));
        // and yesterday's, kept after today's (newest first)
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(new Date(now.getTime() - 86400000L));
        state.sensorHourData.put(new JSONObject().put("deviceId", SENSOR_ID).put("dataType", 5)
                .put("average", 250).put("max", 400).put("min", 100).put("time", yesterday));
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void chartShowsTheQueriedDay() throws Exception {
        // The sign-in fills DeviceDao asynchronously, so the wait guarantees a non-null Device.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(SENSOR_ID) != null);
        Device sensor = DeviceDao.getInstance().getDevice(SENSOR_ID);
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<LightSensorActivity> controller = StandinDevicePage.openControlScreen(home.get(), sensor, LightSensorActivity.class);
        final View noData = controller.get().findViewById(R.id.noDataTip);
        TextView date = controller.get().findViewById(R.id.dateTextView);

        // The tip goes GONE only once the queried data is shown.
        StandinSession.waitFor(() -> noData.getVisibility() == View.GONE);

        assertEquals(View.GONE, noData.getVisibility());
        // Only "MM/dd" is compared; for example, a now of 5 March gives "03/05".
        String today = new SimpleDateFormat("MM/dd", Locale.US).format(now);
        assertEquals(today, date.getText().toString());
        // A height above zero needs real layout at the phone-sized qualifiers given in @Config;
        // isShown alone would pass for a row squeezed to zero.
        assertTrue("the date row under the chart is not shown", date.isShown() && date.getHeight() > 0);

        // The user taps the arrows beside the date.
        Finger.tap(controller.get().findViewById(R.id.leftImageView));
        // The left arrow moves back one day, to the same 24-hour offset seeded at 659.
        assertEquals(new SimpleDateFormat("MM/dd", Locale.US).format(new Date(now.getTime() - 86400000L)), date.getText().toString());
        Finger.tap(controller.get().findViewById(R.id.rightImageView));
        assertEquals(today, date.getText().toString());
        controller.pause().stop().destroy();
    }
}
