/*
 * Seeds the air monitor on the server and signs in, but does not wait for DeviceDao. Instead the
 * test builds a matching Device by hand and passes it as the "device" extra, which opens
 * AirmonitorStatusActivity directly. The server then pushes a sensor data report for that device.
 * The test waits until the temperature label shows the reported value, then reads both labels.
 */
package com.zenlavex.homemate.device.sensor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.control.coAndFormalin.AirmonitorStatusActivity;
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

import standin.homeserver.HomeState;

/**
 * An air monitor's screen: a data report of the sensor (cmd 143) shows its temperature and
 * humidity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AirMonitorReportTest {
    private static final String MONITOR_ID = "standindevice000000000airmonitor";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // The seeded id, uid and type at 423 to 425 match this record, so the hand-built Device
        // names the same device.
        state.addDevice(MONITOR_ID, "Air monitor", 93);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void reportShowsTemperatureAndHumidity() throws Exception {
        HomeState state = session.server.getState();
        Device monitor = new Device();
        monitor.setDeviceId(MONITOR_ID);
        monitor.setUid(state.gatewayUid);
        monitor.setDeviceType(93);
        monitor.setDeviceName("Air monitor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirmonitorStatusActivity.class);
        intent.putExtra("device", monitor);
        ActivityController<AirmonitorStatusActivity> controller =
                Robolectric.buildActivity(AirmonitorStatusActivity.class, intent).setup();
        final TextView temperature = controller.get().findViewById(R.id.tvTem);
        TextView humidity = controller.get().findViewById(R.id.tvHum);

        // The report carries temperature 236 and humidity 55. The screen shows 24℃ and 55%, so 236
        // is read in tenths and rounded: 23.6 becomes 24. Humidity is shown as sent.
        session.server.sendSensorDataReport(new JSONObject().put("uid", state.gatewayUid).put("deviceId", MONITOR_ID)
                .put("temperature", 236).put("humidity", 55));
        // Only the temperature is awaited; humidity comes from the same report and is checked
        // after.
        StandinSession.waitFor(() -> "24\u2103".contentEquals(temperature.getText()));

        assertEquals("24\u2103", temperature.getText().toString());
        assertEquals("55%", humidity.getText().toString());
        controller.pause().stop().destroy();
    }
}
