package com.zenlavex.homemate.device.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.midea.MideaAcFragment;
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

/**
 * The quick panel of a Midea air conditioner whose status is not stored yet (just added): it opens
 * and shows the default auto mode. (Its own class: the app signs in once a JVM, so
 * MideaAcControlTest can hold no second case.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MideaAcNoStatusTest {
    private static final String MIDEA_ID = "standindevice000000000000midea01";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        session.server.getState().addDeviceInRoom("Loft", MIDEA_ID, "Midea AC", 5, "", 1, 3, 1, 25);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void panelOpensWithoutAStatus() {
        Device ac = DeviceDao.getInstance().getDevice(MIDEA_ID);
        assertNotNull(ac);
        // a second AC, just added: no status of it is stored yet
        ac.setDeviceId("standindevice000000000000midea02");
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MideaAcFragment panel = MideaAcControlTest.openPanel(home.get(), ac);

        assertEquals(home.get().getString(R.string.ac_state_auto),
                ((TextView) panel.getDialog().findViewById(R.id.ll_air_conditioner_model)).getText().toString());
        home.pause().stop().destroy();
    }
}
