/*
 * Seeds irServer with one custom channel and opens the channel list directly, with the device and
 * the toMainSource extra. It then edits that channel's number on ChannelInfoActivity. The form is
 * built from the intent the list started for result, and the form's result is handed back with
 * receiveResult. The change is then checked on irServer, in the list row and in CustomChannelDao.
 */
package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.magiccube.channel.ChannelInfoActivity;
import com.zenlavex.homemate.device.magiccube.channel.CommonChannelListActivity;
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

import standin.homeserver.HomeState;
import standin.music.MusicServer;

/**
 * A TV remote's common channels (CommonChannelListActivity, opened as the channel form opens it
 * after an add): the list comes from the channel service, and a channel's number changed on its
 * form is kept by the service and shown in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CommonChannelListTest {
    private static final String TV_ID = "standindevice0000000000000irtv03";

    private StandinSession session;
    private MusicServer irServer;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice(TV_ID, "TV", 6);
        state.devices.get(TV_ID).put("irDeviceId", "2011").put("company", "0,0,0,201,CN");
        session.signInAsFamily();
        irServer = new MusicServer(0).start();
        // This is the only channel on the server, so the list and the form below expect CCTV-1
        // with number 1.
        irServer.addCustomChannel(TV_ID, "CCTV-1", 1);
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        irServer.stop();
        session.stop();
    }

    @Test
    public void changedNumberIsKeptAndListed() throws Exception {
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(TV_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonChannelListActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(TV_ID));
        intent.putExtra("toMainSource", ChannelInfoActivity.class.getName());
        ActivityController<CommonChannelListActivity> list = Robolectric.buildActivity(CommonChannelListActivity.class, intent).setup();
        ListView channels = list.get().findViewById(R.id.listView);
        StandinSession.waitFor(() -> channels.getAdapter().getCount() == 1);
        assertEquals("CCTV-1", text(channels, R.id.tv_channel_name));

        // performItemClick goes through the list's item-click listener, which opens the form for
        // result with this channel in it.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list.get()).getNextStartedActivityForResult();
        ActivityController<ChannelInfoActivity> info = Robolectric.buildActivity(ChannelInfoActivity.class, edit.intent).setup();
        EditText number = info.get().findViewById(R.id.et_channel_number);
        assertEquals("1", number.getText().toString());
        // An existing channel is being edited, so the form shows a delete button, which the add
        // flow does not.
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.btn_delete).getVisibility());
        number.setText("11");
        info.get().findViewById(R.id.btn_save).performClick();
        // Waits for the form to finish before reading the server's copy, since saving involves a
        // request.
        StandinSession.waitFor(() -> info.get().isFinishing());
        assertEquals(11, irServer.customChannels(TV_ID).get(0).get("channel").getAsInt());

        // The list reacts to the form's result. The row is polled until it reads 11 because the
        // refresh may land after this call returns.
        shadowOf(list.get()).receiveResult(edit.intent, shadowOf(info.get()).getResultCode(), shadowOf(info.get()).getResultIntent());
        StandinSession.waitFor(() -> "11".equals(text(channels, R.id.tv_channel_number)));
        assertEquals("11", text(channels, R.id.tv_channel_number));
        // The local CustomChannelDao copy must change as well, not just the server's.
        assertEquals(11, CustomChannelDao.getInstance().queryDeviceChannels(TV_ID).get(0).getChannel());
        info.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /**
     * Reads the text of one view in row 0. The list holds a single channel here, so row 0 is
     * always the edited one.
     */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }
}
