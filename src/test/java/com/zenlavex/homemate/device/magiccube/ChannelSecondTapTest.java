package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.fragment.ChangeChannelListFragment;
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
import java.util.List;

import standin.homeserver.HomeState;
import standin.music.MusicServer;

/**
 * A TV remote's channel list (as in ChannelSendTest): a second channel tapped while the remote's
 * code set is still loading for the first is not taken, so only the first channel's digits go
 * out. (Its own class: the app signs in once a JVM, so ChannelSendTest can hold no second case.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ChannelSecondTapTest {
    private static final String TV_ID = "standindevice0000000000000irtv01";

    private StandinSession session;
    private MusicServer irServer;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(TV_ID, "TV", 6);
        // a Sony code set (2011) on the operator 1001 of the area 120101
        state.devices.get(TV_ID).put("irDeviceId", "2011").put("company", "0,1001,120101,201,CN");
        session.signInAsFamily();
        irServer = new MusicServer(0).start();
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        irServer.stop();
        session.stop();
    }

    @Test
    public void secondChannelTappedWhileCodesLoadIsNotTaken() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(TV_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseControlActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(TV_ID));
        ActivityController<BaseControlActivity> controller = Robolectric.buildActivity(BaseControlActivity.class, intent).setup();
        ChangeChannelListFragment fragment = new ChangeChannelListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", DeviceDao.getInstance().getDevice(TV_ID));
        fragment.setArguments(arguments);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listView);
        StandinSession.waitFor(() -> list.getAdapter().getCount() == 3);

        // Sport (125), then Movies (25) while the code set is still loading
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_channel).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_channel).performClick();
        StandinSession.waitFor(() -> sentPulses().size() == 3);

        assertEquals("[9000,4500,601,560, 9000,4500,602,560, 9000,4500,605,560]", sentPulses().toString());
        controller.pause().stop().destroy();
    }

    /** The pulses of the "ir control"s sent to the TV remote, in order. */
    private List<String> sentPulses() {
        List<String> pulses = new ArrayList<>();
        for (JSONObject request : session.server.getReceived()) {
            if (TV_ID.equals(request.optString("deviceId")) && "ir control".equals(request.optString("order"))) {
                pulses.add(request.optString("pluseData"));
            }
        }
        return pulses;
    }
}
