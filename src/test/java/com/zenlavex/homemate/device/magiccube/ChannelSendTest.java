package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * A TV remote's channel list (ChangeChannelListFragment; no screen of the tree opens it, so it is
 * shown on the remote's base control screen, the host it needs), against the stand-in home server and the channel and IR
 * code services: it lists the operator's channels, and a channel sends its number digit by digit
 * through the hub with the digit keys of the remote's code set; a second channel tapped while the
 * code set loads is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ChannelSendTest {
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
    public void channelIsSentDigitByDigit() throws Exception {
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
        View sport = list.getAdapter().getView(2, null, list);
        assertEquals("Sport", ((TextView) sport.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("125", ((TextView) sport.findViewById(R.id.tv_channel_number)).getText().toString());

        sport.findViewById(R.id.ll_channel).performClick();
        // Movies (25), tapped while Sport's code set is still loading, is not taken
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_channel).performClick();
        StandinSession.waitFor(() -> sentPulses().size() == 3);

        List<String> sent = sentPulses();
        assertEquals("[9000,4500,601,560, 9000,4500,602,560, 9000,4500,605,560]", sent.toString());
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
