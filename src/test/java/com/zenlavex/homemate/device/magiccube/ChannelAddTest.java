/*
 * Drives the add-a-channel flow across three screens. Robolectric records started activities
 * without launching them, so each screen is built from the intent its caller started, and the
 * picker's result is handed back with receiveResult. setUp puts the TV on the session's home
 * server, points BaseHttpRequest's URL property at a MusicServer, and turns location off. The
 * saved channel is then checked in three places: the MusicServer's custom channels,
 * CustomChannelDao, and the fragment's list after its host resumes.
 */
package com.zenlavex.homemate.device.magiccube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smarthome.mumbiplug.R;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.channel.ChannelInfoActivity;
import com.zenlavex.homemate.device.magiccube.channel.SelectChannelActivity;
import com.zenlavex.homemate.device.magiccube.fragment.ChangeChannelListFragment;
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

import java.util.List;

import standin.homeserver.HomeState;
import standin.music.MusicServer;

/**
 * Adding a channel of one's own to a TV remote that has no operator's channels, from its empty
 * channel list (ChangeChannelListFragment on its host screen, as in ChannelSendTest): the name is
 * picked from the TV guide's channels (SelectChannelActivity; the phone's location is off, so the
 * guide is asked for without an area), the number typed, and the saved
 * channel is kept by the channel service and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ChannelAddTest {
    /**
     * Every DAO lookup and every server query in the test is keyed by this id.
     */
    private static final String TV_ID = "standindevice0000000000000irtv02";

    private StandinSession session;
    private MusicServer irServer;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // Type 6 is also the type RemoteAddTest looks for when it finds the remote it added.
        state.addDevice(TV_ID, "TV", 6);
        // a Sony code set (2011) with no operator
        state.devices.get(TV_ID).put("irDeviceId", "2011").put("company", "0,0,0,201,CN");
        session.signInAsFamily();
        irServer = new MusicServer(0).start();
        // System properties are JVM-wide, so this must be set before any screen issues a request,
        // and tearDown must clear it so no later test inherits it.
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
        // Permission is granted, so location being off comes only from the two providers disabled
        // below, not from a denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse order: the property first, then irServer, then the session.
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        irServer.stop();
        session.stop();
    }

    @Test
    public void pickedNameAndTypedNumberBecomeAChannel() throws Exception {
        // The device may not be in DeviceDao right after sign-in, and it is read from there three
        // times below, so the test waits for it first.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(TV_ID) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseControlActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(TV_ID));
        ActivityController<BaseControlActivity> host = Robolectric.buildActivity(BaseControlActivity.class, intent).setup();
        ChangeChannelListFragment fragment = new ChangeChannelListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", DeviceDao.getInstance().getDevice(TV_ID));
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for the operator-channel query means the empty view is checked after the list
        // has loaded, not before any data arrived.
        StandinSession.waitFor(() -> irServer.requests().contains("/channel?m=queryChannelNumberPublic"));
        View add = fragment.getView().findViewById(R.id.btnAddKey);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.ll_empty_view).getVisibility());

        add.performClick();
        ActivityController<ChannelInfoActivity> info = Robolectric.buildActivity(ChannelInfoActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        View save = info.get().findViewById(R.id.btn_save);
        // Save stays disabled until both a name and a number are filled in; this assert and the
        // one after typing the number check both sides of that rule.
        assertFalse(save.isEnabled());
        info.get().findViewById(R.id.civ_channel_name).performClick();
        // The same intent is needed later to route the picker's result back through receiveResult.
        Intent pick = shadowOf(info.get()).getNextStartedActivityForResult().intent;
        ActivityController<SelectChannelActivity> select = Robolectric.buildActivity(SelectChannelActivity.class, pick).setup();
        ListView guide = select.get().findViewById(R.id.device_lv);
        // The guide's rows arrive from irServer, so all four are waited for before row 1 is
        // clicked.
        StandinSession.waitFor(() -> guide.getAdapter().getCount() == 4);
        guide.getAdapter().getView(1, null, guide).findViewById(R.id.rl_brand_layout).performClick(); // CCTV-5
        assertTrue(select.get().isFinishing());
        // Delivers SelectChannelActivity's result code and intent to the form as if Android had
        // done it, which fills in the name row.
        shadowOf(info.get()).receiveResult(pick, shadowOf(select.get()).getResultCode(), shadowOf(select.get()).getResultIntent());
        TextView name = info.get().findViewById(R.id.civ_channel_name).findViewById(R.id.rightText);
        assertEquals("CCTV-5", name.getText().toString());
        ((EditText) info.get().findViewById(R.id.et_channel_number)).setText("5");
        assertTrue(save.isEnabled());

        save.performClick();
        // Saving involves a request, so the test waits for the form to finish before reading what
        // was kept.
        StandinSession.waitFor(() -> info.get().isFinishing());
        List<JsonObject> kept = irServer.customChannels(TV_ID);
        assertEquals(1, kept.size());
        assertEquals("CCTV-5", kept.get(0).get("channelName").getAsString());
        assertEquals(5, kept.get(0).get("channel").getAsInt());
        List<CustomChannel> stored = CustomChannelDao.getInstance().queryDeviceChannels(TV_ID);
        assertEquals(1, stored.size());
        // The local row carries the id the server assigned, so the two stores refer to the same
        // channel.
        assertEquals(kept.get(0).get("customChannelId").getAsString(), stored.get(0).getCustomChannelId());

        // Pausing and resuming the host refreshes the fragment's list, and the waitFor below
        // allows for that refresh landing later.
        host.pause().resume();
        ListView list = fragment.getView().findViewById(R.id.listView);
        StandinSession.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CCTV-5", ((TextView) row.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_channel_number)).getText().toString());
        // Screens are closed in the reverse order they were opened.
        select.pause().stop().destroy();
        info.pause().stop().destroy();
        host.pause().stop().destroy();
    }
}
