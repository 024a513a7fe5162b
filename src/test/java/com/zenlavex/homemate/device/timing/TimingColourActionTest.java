/*
 * Seeds one device row and its status row through the DAOs, opens BaseTimingCreateActivity in add
 * mode for that device, and taps the action row. The test builds the action screen from the
 * captured intent, because Robolectric records a started activity but does not start it. It
 * confirms on that screen and hands the result back to the editor with receiveResult. It then
 * reads the editor's private timing field by reflection and compares it with the returned Action.
 */
package com.zenlavex.homemate.device.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A colour lamp's timing: the editor's action row opens the colour light's action screen
 * (ActivityTool picks it for the lamp's type), and the colour confirmed there becomes the timing's
 * action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class TimingColourActionTest {

    @After
    public void tearDown() {
        // Releases the database that the DAO inserts opened. JUnit runs this even when an
        // assertion fails, so the rows are not left open for the next test.
        BaseDao.releaseDB();
    }

    @Test
    public void actionRowOpensColourActionScreen() throws Exception {
        FamilyManager.saveCurrentFamilyId("family1");
        Device lamp = new Device();
        lamp.setDeviceId("colourLamp");
        lamp.setUid("hub1");
        lamp.setDeviceType(DeviceType.RGB);
        lamp.setDeviceName("Colour lamp");
        DeviceDao.getInstance().insertData(lamp);
        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status_colourLamp");
        status.setDeviceId("colourLamp");
        status.setUid("hub1");
        // These status values give the lamp a stored state under the same device id and uid. The
        // later checks compare the timing with the Action the screen returns, not with these
        // numbers.
        status.setValue2(200);
        status.setValue3(40);
        status.setValue4(120);
        status.setOnline(1);
        DeviceStatusDao.getInstance().insertData(status);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTimingCreateActivity.class);
        intent.putExtra("device", lamp);
        intent.putExtra("timing_type", 0);
        intent.putExtra("edit_type", BaseTimingCreateActivity.ADD_TIMER);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // findViewById and performClick work on a laid-out view tree.
        ActivityController<BaseTimingCreateActivity> create = Robolectric.buildActivity(BaseTimingCreateActivity.class, intent).setup();
        create.get().findViewById(R.id.llActionSwitch).performClick();
        // This is null if the click started nothing for result, so assertNotNull guards the intent
        // dereference that follows.
        ShadowActivity.IntentForResult toAction = shadowOf(create.get()).getNextStartedActivityForResult();
        assertNotNull(toAction);
        assertEquals(ColorfulLightActionActivity.class.getName(), toAction.intent.getComponent().getClassName());

        ActivityController<ColorfulLightActionActivity> actionScreen = Robolectric.buildActivity(ColorfulLightActionActivity.class, toAction.intent).setup();
        actionScreen.get().findViewById(R.id.btn_confirm).performClick();
        ShadowActivity shadowAction = shadowOf(actionScreen.get());
        assertEquals(Activity.RESULT_OK, shadowAction.getResultCode());
        Action chosen = (Action) shadowAction.getResultIntent().getSerializableExtra("action");
        assertEquals("color control", chosen.getCommand());

        // Robolectric looks up the request code recorded for toAction.intent and delivers it to
        // the editor's onActivityResult with the screen's result intent.
        shadowOf(create.get()).receiveResult(toAction.intent, Activity.RESULT_OK, shadowAction.getResultIntent());
        Timing timing = (Timing) getField(create.get(), "timing");
        assertEquals("color control", timing.getCommand());
        // Both sides come from the returned Action, so the test holds for whatever colour the
        // action screen confirms.
        assertEquals(chosen.getValue3(), timing.getValue3());
        assertEquals(chosen.getValue4(), timing.getValue4());
        assertEquals("colourLamp", timing.getDeviceId());
        // Both controllers are taken through pause, stop and destroy only after every assertion,
        // so each screen stays alive while it is read.
        actionScreen.pause().stop().destroy();
        create.pause().stop().destroy();
    }

    /**
     * getDeclaredField looks only at the runtime class's own fields. A field declared on a
     * superclass throws NoSuchFieldException, and setAccessible is needed to read a private field.
     */
    private static Object getField(Object target, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
