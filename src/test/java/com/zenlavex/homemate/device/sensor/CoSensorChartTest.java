/*
 * Before sign-in, seeds one hourly CO record for the current hour. The test opens the chart screen
 * directly with a hand-built Device and style 1. It waits until the average label shows the
 * queried value, then checks the average and the range text.
 */
package com.zenlavex.homemate.device.sensor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorChartActivity;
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
 * A CO detector's chart, opened as its status screen opens it (style 1, CO): the hourly averages
 * are queried from the server (cmd 163) and the chosen hour's average and range show below the
 * chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CoSensorChartTest {
    private static final String CO_ID = "standindevice0000000000cosensor1";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(CO_ID, "CO detector", 66);
        // The pattern truncates the current time to the hour, so the record falls in the hour the
        // chart shows. Locale.US keeps the digits ASCII.
        String hour = new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(new Date());
        // dataType 1 has the same number as the style extra at 587. The average 12.6 is shown
        // rounded as "13ppm", and min 10 with max 15 becomes "10~15ppm".
        state.sensorHourData.put(new JSONObject().put("deviceId", CO_ID).put("dataType", 1)
                .put("average", 12.6).put("max", 15).put("min", 10).put("time", hour));
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void hourChartShowsTheQueriedAverage() throws Exception {
        HomeState state = session.server.getState();
        Device co = new Device();
        co.setDeviceId(CO_ID);
        co.setUid(state.gatewayUid);
        co.setDeviceType(66);
        co.setDeviceName("CO detector");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoFormalinSensorChartActivity.class);
        intent.putExtra("device", co);
        intent.putExtra("style", 1);
        ActivityController<CoFormalinSensorChartActivity> controller =
                Robolectric.buildActivity(CoFormalinSensorChartActivity.class, intent).setup();
        final TextView average = controller.get().findViewById(R.id.concentration_average);
        TextView range = controller.get().findViewById(R.id.concentration_range);

        // The average is set only after the hourly query answers, so the test polls for it.
        StandinSession.waitFor(() -> "13ppm".contentEquals(average.getText()));

        assertEquals("13ppm", average.getText().toString());
        assertEquals("10~15ppm", range.getText().toString());
        controller.pause().stop().destroy();
    }
}
