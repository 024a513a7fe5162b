package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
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

import java.util.ArrayList;

import standin.homeserver.HomeState;

/**
 * An IR hub's remote opened from the home screen, against the stand-in home server: a key of the
 * remote's code set sends an "ir control" of the remote with the key's frequency and pulses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RemoteKeySendTest {
    private static final String REMOTE_ID = "standindevice000000000000remote1";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void keyTapSendsItsPulses() throws Exception {
        HomeState state = session.server.getState();
        state.addDevice(REMOTE_ID, "Remote", 32);
        IrData irData = new IrData();
        irData.rid = 1001;
        irData.fre = 38000;
        irData.keys = new ArrayList<>();
        IrData.IrKey power = new IrData.IrKey();
        power.fid = 1;
        power.pulse = "9000,4500,560,560";
        irData.keys.add(power);
        AlloneCache.saveIrData(irData, REMOTE_ID);
        Device remote = new Device();
        remote.setDeviceId(REMOTE_ID);
        remote.setUid(state.gatewayUid);
        remote.setDeviceType(32);
        remote.setDeviceName("Remote");
        remote.setIrDeviceId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteControlActivity.class);
        intent.putExtra("device", remote);
        intent.putExtra("is_home_click", true);
        ActivityController<RemoteControlActivity> controller = Robolectric.buildActivity(RemoteControlActivity.class, intent).setup();
        GridView keys = findGrid(controller.get().getWindow().getDecorView());
        assertEquals(1, keys.getAdapter().getCount());

        View key = keys.getAdapter().getView(0, null, keys);
        key.performClick();
        StandinSession.waitFor(() -> sent() != null);

        JSONObject sent = sent();
        assertTrue(String.valueOf(sent), sent != null && sent.toString().contains("9000,4500,560,560"));
        controller.pause().stop().destroy();
    }

    private JSONObject sent() {
        for (JSONObject request : session.server.getReceived()) {
            if (REMOTE_ID.equals(request.optString("deviceId")) && request.toString().contains("ir control")) {
                return request;
            }
        }
        return null;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
