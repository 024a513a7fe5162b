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
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppProductTypeLanguageDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;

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
 * that the portal serves (first level, then second level) opens its guide, "add" opens the
 * gateway for joining and then the add screen, and the lamp that joins is reported by the server
 * and listed there.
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
        // the product list as the app gets it at its start: its service asks the portal for the
        // app's information (the stand-in serves a product of each add flow, with their names)
        Robolectric.buildService(ViCenterService.class).create().get().getAppSettingInfo(context);
        StandinSession.waitFor(() -> {
            AppProductType lamp = new AppProductTypeDao().getProductTypesWithScheme(context, AppProductTypeUtil.LIGHT_DEFAULT, 2);
            return lamp != null && new AppProductTypeLanguageDao().getProductTypeLanguage(lamp.getProductNameId(), "en") != null;
        });

        // the first level lists the kinds by name; lighting opens the second, where the lamp opens its guide
        ActivityController<DeviceAddListActivity> list = Robolectric.buildActivity(DeviceAddListActivity.class).setup();
        ListView products = (ListView) list.get().findViewById(R.id.deviceAddListView);
        products.performItemClick(null, position(products, "Lighting"), 0);
        Intent toSecond = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(DeviceAddTwoPageActivity.class.getName(), toSecond.getComponent().getClassName());
        ActivityController<DeviceAddTwoPageActivity> second = Robolectric.buildActivity(DeviceAddTwoPageActivity.class, toSecond).setup();
        ListView children = (ListView) second.get().findViewById(R.id.deviceAddListView);
        assertEquals(1, children.getAdapter().getCount());
        children.performItemClick(null, position(children, "ZigBee light"), 0);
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

    /** The row of the list that shows the name. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (StandinSession.findText(list.getAdapter().getView(i, null, list), name) != null) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
