package com.zenlavex.homemate.device.manage.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PhoneUtil;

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

/**
 * Adding a ZigBee lamp against the stand-in home server: the product picked in the add-device list
 * (first level, then second level) opens its guide, "add" opens the gateway for joining and then the add screen, and the lamp that
 * joins is reported by the server and listed there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ZigBeeDeviceAddJobTest {
    private static final String NEW_LAMP_ID = "standindevice000000000000newlamp";

    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickedLampJoinsAndIsListed() throws Exception {
        final HomeState state = session.server.getState();
        // the product list as the app info request stores it: lighting with one ZigBee lamp, and
        // the app's settings in the phone's language (where the product icons are)
        AppSettingLanguage setting = new AppSettingLanguage();
        setting.setId("settingLanguage");
        setting.setFactoryId(Constant.SOURCE);
        setting.setLanguage(PhoneUtil.getLocalLanguage(context));
        setting.setSourceUrl("http://127.0.0.1/");
        new AppSettingLanguageDao().insertData(setting);
        AppProductType lighting = new AppProductType();
        lighting.setProductTypeId("lighting");
        lighting.setFactoryId(Constant.SOURCE);
        lighting.setLanguage(PhoneUtil.getLocalLanguage(context));
        lighting.setVerCode(AppTool.getAppVersionCode(context));
        lighting.setLevel(1);
        new AppProductTypeDao().insertData(lighting);
        AppProductType lamp = new AppProductType();
        lamp.setProductTypeId("lampType");
        lamp.setPreProductTypeId("lighting");
        lamp.setFactoryId(Constant.SOURCE);
        lamp.setLanguage(PhoneUtil.getLocalLanguage(context));
        lamp.setVerCode(AppTool.getAppVersionCode(context));
        lamp.setLevel(2);
        lamp.setViewUrl(AppProductTypeUtil.SCHEME_HEAD + AppProductTypeUtil.LIGHT_DEFAULT);
        new AppProductTypeDao().insertData(lamp);

        // the first level opens the second, where the lamp opens its guide
        ActivityController<DeviceAddListActivity> list = Robolectric.buildActivity(DeviceAddListActivity.class).setup();
        ListView products = (ListView) list.get().findViewById(R.id.deviceAddListView);
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(null, 0, 0);
        Intent toSecond = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(DeviceAddTwoPageActivity.class.getName(), toSecond.getComponent().getClassName());
        ActivityController<DeviceAddTwoPageActivity> second = Robolectric.buildActivity(DeviceAddTwoPageActivity.class, toSecond).setup();
        ListView children = (ListView) second.get().findViewById(R.id.deviceAddListView);
        assertEquals(1, children.getAdapter().getCount());
        children.performItemClick(null, 0, 0);
        Intent toGuide = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(ZigBeeDeviceAddActivity.class.getName(), toGuide.getComponent().getClassName());
        assertEquals(AppProductTypeUtil.LIGHT_DEFAULT, toGuide.getStringExtra("add_device_scheme"));

        // "add": the gateway opens for joining, then the add screen opens
        ActivityController<ZigBeeDeviceAddActivity> guide = Robolectric.buildActivity(ZigBeeDeviceAddActivity.class, toGuide).setup();
        guide.get().findViewById(R.id.addButton).performClick();
        final ShadowActivity shadowGuide = shadowOf(guide.get());
        final Intent[] started = new Intent[1];
        StandinSession.waitFor(() -> {
            Intent next = shadowGuide.getNextStartedActivity();
            if (next != null && AddZigBeeActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertTrue(state.joinOpen);
        Intent toAdd = started[0];
        assertNotNull(toAdd);

        // the lamp joins: the server reports it and the add screen lists it
        final ActivityController<AddZigBeeActivity> add = Robolectric.buildActivity(AddZigBeeActivity.class, toAdd).setup();
        final RecyclerView joined = (RecyclerView) add.get().findViewById(R.id.deviceListView);
        assertEquals(0, joined.getAdapter().getItemCount());
        assertTrue(session.server.joinDevice(NEW_LAMP_ID, "New lamp", 0));
        StandinSession.waitFor(() -> joined.getAdapter().getItemCount() == 1);
        assertEquals(1, joined.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.get().findViewById(R.id.view2).getVisibility());
        assertNotNull(DeviceDao.getInstance().getDevice(NEW_LAMP_ID));
        add.pause().stop().destroy();
        guide.pause().stop().destroy();
        second.pause().stop().destroy();
        list.pause().stop().destroy();
    }
}
