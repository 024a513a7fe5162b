package com.zenlavex.homemate.device.manage.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.hub.addhub.AddHubsActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;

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
import org.robolectric.shadows.ShadowActivity;

import standin.homeserver.HomeState;

/**
 * Adding a hub: the add-device list's hub entry opens the tip screen, "next" searches the LAN and
 * finds the stand-in gateway (bound to no family), the add screen lists it as new after asking the
 * server its bind status, and "add" binds it to the family on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AddHubJobTest {
    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
        // Starting unbound is what makes the found hub show as new, with "add", instead of as
        // already bound.
        session.server.getState().gatewayBound = false;
        session.signInAsFamily();
        // The port is read back with getUdpPort after the listener starts, and that value goes
        // into the property.
        session.server.startUdp(0);
        System.setProperty(UdpSearchGateway.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(UdpSearchGateway.PORT_PROPERTY, String.valueOf(session.server.getUdpPort()));
    }

    @After
    public void tearDown() {
        // Both properties are cleared so a later test's search does not aim at this session's
        // stopped listener.
        System.clearProperty(UdpSearchGateway.HOST_PROPERTY);
        System.clearProperty(UdpSearchGateway.PORT_PROPERTY);
        session.stop();
    }

    @Test
    public void foundHubIsBoundAndListed() throws Exception {
        final HomeState state = session.server.getState();
        // the product list as the app info request stores it: the hub, and the app's settings in
        // the phone's language (where the product icons are)
        AppSettingLanguage setting = new AppSettingLanguage();
        // Both rows carry the phone's language from PhoneUtil and Constant.SOURCE as factory, so
        // the list's lookup for this phone finds them.
        setting.setId("settingLanguage");
        setting.setFactoryId(Constant.SOURCE);
        setting.setLanguage(PhoneUtil.getLocalLanguage(context));
        setting.setSourceUrl("http://127.0.0.1/");
        new AppSettingLanguageDao().insertData(setting);
        AppProductType host = new AppProductType();
        host.setProductTypeId("host");
        host.setFactoryId(Constant.SOURCE);
        host.setLanguage(PhoneUtil.getLocalLanguage(context));
        // verCode is the running app's own version code; level 1 puts the row on the list's first
        // page, where the click at position 0 lands on it.
        host.setVerCode(AppTool.getAppVersionCode(context));
        host.setLevel(1);
        // The viewUrl is the scheme head plus HOST_DEFAULT; the list is expected to open
        // AddVicenterTipActivity for this scheme.
        host.setViewUrl(AppProductTypeUtil.SCHEME_HEAD + AppProductTypeUtil.HOST_DEFAULT);
        new AppProductTypeDao().insertData(host);

        ActivityController<DeviceAddListActivity> list = Robolectric.buildActivity(DeviceAddListActivity.class).setup();
        ((ListView) list.get().findViewById(R.id.deviceAddListView)).performItemClick(null, 0, 0);
        // The intent the list click started is read from the shadow rather than launched.
        Intent toTip = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddVicenterTipActivity.class.getName(), toTip.getComponent().getClassName());

        // "next" searches the LAN, then opens the add screen with the hub found
        ActivityController<AddVicenterTipActivity> tip = Robolectric.buildActivity(AddVicenterTipActivity.class, toTip).setup();
        // "next" starts the LAN search, and the add screen opens only when it ends, hence the wait
        // below.
        tip.get().findViewById(R.id.nextButton).performClick();
        final ShadowActivity shadowTip = shadowOf(tip.get());
        final Intent[] started = new Intent[1];
        // peek leaves the intent queued; the assignment inside the lambda keeps the intent seen,
        // and the assertNotNull after reports a search that never opened a screen.
        StandinSession.waitFor(() -> (started[0] = shadowTip.peekNextStartedActivity()) != null);
        assertNotNull("the search did not end", started[0]);
        assertEquals(AddHubsActivity.class.getName(), started[0].getComponent().getClassName());

        // the add screen asks the server whether the hub is bound: a new hub, with "add"
        final ActivityController<AddHubsActivity> add = Robolectric.buildActivity(AddHubsActivity.class, started[0]).setup();
        final ListView hubs = (ListView) add.get().findViewById(R.id.lv_hub_list);
        // "add" shows only after the server has answered the bind status query, so the wait is on
        // its visibility.
        StandinSession.waitFor(() -> row(hubs).findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        // The not-found panel hidden means the search result reached this screen.
        assertEquals(View.GONE, add.get().findViewById(R.id.ll_hub_not_found).getVisibility());
        assertEquals(context.getString(R.string.add), ((TextView) row(hubs).findViewById(R.id.tv_add)).getText().toString());
        assertTrue(((TextView) row(hubs).findViewById(R.id.tv_hub_uid)).getText().length() > 0);

        // Clicking "add" sends the bind; the row then swaps "add" for the new-added icon and the
        // go-back-home link shows.
        row(hubs).findViewById(R.id.tv_add).performClick();
        StandinSession.waitFor(() -> row(hubs).findViewById(R.id.iv_new_added_icon).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(hubs).findViewById(R.id.iv_new_added_icon).getVisibility());
        assertEquals(View.GONE, row(hubs).findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, add.get().findViewById(R.id.tv_goback_home).getVisibility());
        JSONObject bind = null;
        // The loop keeps the last request with cmd 215, so if several went out the latest one is
        // checked.
        for (JSONObject query : session.server.getReceived()) {
            if (query.optInt("cmd") == 215) {
                bind = query;
            }
        }
        assertNotNull(bind);
        assertEquals(state.gatewayUid, bind.getString("uid"));
        assertEquals(state.familyId, bind.getString("familyId"));
        // The bind must show both on the server's state and in the local bind table and family uid
        // list.
        assertTrue(state.gatewayBound);
        assertNotNull(UserGatewayBindDao.getInstance().selUserGatewayBind(state.familyId, state.gatewayUid));
        assertTrue(FamilyManager.getCurrentFamilyUids().contains(state.gatewayUid));
        add.pause().stop().destroy();
        tip.pause().stop().destroy();
        list.pause().stop().destroy();
    }

    /** The hub's row (the list has a spacer header). */
    private static View row(ListView hubs) {
        // Position 1 because position 0 is the spacer header; each call passes no convertView, so
        // every check gets a newly built row.
        return hubs.getAdapter().getView(1, null, hubs);
    }
}
