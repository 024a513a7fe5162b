package com.zenlavex.homemate.device.setting;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.manage.edit.SensorDevicePositionActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * A door sensor's settings against the stand-in home server: its position row opens the position
 * screen, where "window" makes the sensor a window sensor on the server and in the app, and the
 * settings show it; "clear records", confirmed, removes the sensor's records kept in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DoorSensorSettingTest {
    /**
     * Seeds the server and looks the sensor up in DeviceDao, state.devices and StatusRecordDao.
     */
    private static final String SENSOR_ID = "standindevice00000000doorSensor1";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // Type 46 starts the sensor as a door sensor, which the first assert on the position row
        // checks.
        state.addDeviceInRoom("Hall", SENSOR_ID, "Front door sensor", 46, "standin-sensor-model", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void positionChangedAndRecordsCleared() throws Exception {
        // Waits for the sensor to reach DeviceDao after sign-in before putting it in the intent.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(SENSOR_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(SENSOR_ID));
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        BaseDeviceSettingActivity screen = setting.get();
        Fragment sensorSetting = screen.getFragmentManager().findFragmentById(R.id.settingContainer);
        // The position row's right-hand text shows the current position. The same TextView is read
        // again after the change.
        TextView positionText = sensorSetting.getView().findViewById(R.id.position).findViewById(R.id.rightText);
        assertEquals(screen.getString(R.string.device_position_door), positionText.getText().toString());

        // position: window
        sensorSetting.getView().findViewById(R.id.position).performClick();
        ShadowActivity.IntentForResult toPosition = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SensorDevicePositionActivity.class.getName(), toPosition.intent.getComponent().getClassName());
        final ActivityController<SensorDevicePositionActivity> position =
                Robolectric.buildActivity(SensorDevicePositionActivity.class, toPosition.intent).setup();
        position.get().findViewById(R.id.positionWindow).performClick();
        // The server and DeviceDao checks follow this wait for the position screen to set
        // RESULT_OK.
        StandinSession.waitFor(() -> shadowOf(position.get()).getResultCode() == Activity.RESULT_OK);
        // 47 is the type the window choice gives, the same on the server and in the app.
        assertEquals(47, state.devices.get(SENSOR_ID).getInt("deviceType"));
        assertEquals(47, DeviceDao.getInstance().getDevice(SENSOR_ID).getDeviceType());
        shadowOf(screen).receiveResult(toPosition.intent, Activity.RESULT_OK, shadowOf(position.get()).getResultIntent());
        position.pause().stop().destroy();
        // Paused and resumed, as on a return from the position screen, before the position text is
        // read again.
        setting.pause().resume();
        assertEquals(screen.getString(R.string.device_position_window), positionText.getText().toString());

        // clear the sensor's records, confirmed
        StatusRecord record = new StatusRecord();
        // A record written straight into the app's table, tied to this family and sensor, so the
        // clear has something to remove.
        record.setMessageId("standinrecord1");
        record.setDeviceId(SENSOR_ID);
        record.setFamilyId(state.familyId);
        record.setUserId(state.userId);
        record.setText("opened");
        StatusRecordDao.getInstance().insertData(record);
        // Looking up by family and device id finds the record before the clear and must return
        // null after it.
        assertNotNull(StatusRecordDao.getInstance().selOldestStatusRecordByDeviceId(state.familyId, SENSOR_ID));
        sensorSetting.getView().findViewById(R.id.clearMessag).performClick();
        // Runs main-thread work so the confirm dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms with the dialog button that shows the message_clear string.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.message_clear)).performClick();
        assertNull(StatusRecordDao.getInstance().selOldestStatusRecordByDeviceId(state.familyId, SENSOR_ID));
        setting.pause().stop().destroy();
    }
}
