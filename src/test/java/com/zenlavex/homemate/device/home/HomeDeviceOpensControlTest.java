package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The home screen's room page: the "more" button of a lamp's item opens the lamp's control screen
 * (the one ActivityTool picks for its type), with the lamp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class HomeDeviceOpensControlTest {
    private static final String FAMILY = "family1";
    private ActivityController<Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseDao.releaseDB();
    }

    @Test
    public void lampItemOpensItsControlScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(context, "user1");
        FamilyManager.saveCurrentFamilyId(FAMILY);
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind1");
        bind.setUid("hub1");
        bind.setFamilyId(FAMILY);
        bind.setUserId("user1");
        UserGatewayBindDao.getInstance().insertData(bind);
        Device lamp = new Device();
        lamp.setDeviceId("kitchenLamp");
        lamp.setUid("hub1");
        lamp.setDeviceType(DeviceType.LAMP);
        lamp.setDeviceName("Lamp");
        lamp.setRoomId("kitchen");
        DeviceDao.getInstance().insertData(lamp);
        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status_kitchenLamp");
        status.setDeviceId("kitchenLamp");
        status.setUid("hub1");
        status.setOnline(1);
        DeviceStatusDao.getInstance().insertData(status);
        Room kitchen = new Room();
        kitchen.setRoomId("kitchen");
        kitchen.setRoomName("Kitchen");
        kitchen.setImgUrl("");

        controller = Robolectric.buildActivity(Activity.class).setup();
        HomePagerFragment page = new HomePagerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("room", kitchen);
        page.setArguments(arguments);
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.deviceGridView);
        View more = null;
        for (int i = 0; i < 100 && more == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                View item = list.getChildAt(c);
                if (item.getId() == R.id.home_device_item) {
                    more = item.findViewById(R.id.iv_home_setting);
                }
            }
        }
        assertNotNull(more);

        more.performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SingleLightActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kitchenLamp", ((Device) started.getSerializableExtra("device")).getDeviceId());
    }
}
