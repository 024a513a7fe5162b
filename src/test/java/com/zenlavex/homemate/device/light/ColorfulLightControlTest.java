/*
 * Signs in with StandinSession.signedIn and builds a Device holding only the light's id and the
 * gateway's uid. It drives a ColorfulLightPresenter whose page listener records each applyState
 * call. The presenter is registered with DeviceStatusManager only around controlHue and the wait.
 * The test then compares the status the server stored with the last state the page was given.
 */
package com.zenlavex.homemate.device.light;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.light.colorfullight.ColorConverter;
import com.zenlavex.homemate.device.light.colorfullight.ColorfulLightContract;
import com.zenlavex.homemate.device.light.colorfullight.ColorfulLightPresenter;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A colour light against the stand-in home server: a colour picked on the colour page is sent to
 * the lamp, and the lamp's report comes back to the page as that colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ColorfulLightControlTest {
    /**
     * Id of a light in the server's state; its stored status is read back under this id.
     */
    private static final String LIGHT_ID = "standindevice00000000000000light";

    private StandinSession session;
    private Context context;
    private Device light;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        HomeState state = session.server.getState();
        light = new Device();
        light.setDeviceId(LIGHT_ID);
        // The Device carries only these two fields; no type or name is set.
        light.setUid(state.gatewayUid);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickedColourIsSentAndTheReportReachesThePage() throws Exception {
        // Each entry holds value1 to value4, then mode, then the semi flag as 1 or 0. So index 2
        // is value3 and index 3 is value4.
        final List<int[]> states = new ArrayList<>();
        ColorfulLightContract.OnColorValueListener page = new ColorfulLightContract.OnColorValueListener() {
            @Override
            public void applyState(int value1, int value2, int value3, int value4, int mode, boolean isSemiState) {
                states.add(new int[]{value1, value2, value3, value4, mode, isSemiState ? 1 : 0});
            }

            @Override
            public void onThemeChanged(String themeId) {
            }

            @Override
            public void onSwitchChanged(boolean on) {
            }

            @Override
            public void onTemperatureChanged(int temperature) {
            }
        };
        ColorfulLightPresenter presenter = new ColorfulLightPresenter(context, page);
        // No action is passed, so the pick goes to the lamp itself; the last two arguments stay 0
        // and false.
        presenter.init(light, null, 0, false);
        // Registering is what lets the lamp's report reach the presenter, and so the page; the
        // wait below depends on it.
        DeviceStatusManager.getInstance(context).register(presenter);
        try {
            // As the checks below show, 170 ends up in value4 and 50 in value3.
            presenter.controlHue("color control", 170, 50);
            StandinSession.waitFor(() -> !states.isEmpty());
        } finally {
            // In finally, so a failed wait does not leave the presenter registered with the shared
            // manager.
            DeviceStatusManager.getInstance(context).unregister(presenter);
        }

        JSONObject status = session.server.getState().statuses.get(LIGHT_ID);
        assertEquals(50, status.getInt("value3"));
        assertEquals(170, status.getInt("value4"));
        // The last entry is the latest state the page received.
        int[] shown = states.get(states.size() - 1);
        assertEquals(50, shown[2]);
        assertEquals(170, shown[3]);
        assertEquals(0, shown[4]);
        // Mode 0 and a set semi flag are what the page must get for this colour report.
        assertEquals(1, shown[5]);
        // The page's colour, worked out from value3 and value4, must equal the colour toColor
        // gives for 50 and 170.
        assertEquals(ColorConverter.toColor(50, 170), ColorConverter.toStateColor(shown[2], shown[3]));
    }
}
