/*
 * setUp makes the session's server report the family's gateway as model "VIH004", with upgrade
 * status 0, before signing in. The test builds MainActivity and triggers a sign-in notice through
 * LoadUtil. It then runs the ViCenterService that the notice starts, because Robolectric only
 * records started services. It polls the home screen's started intents until one targets
 * HubUpdateActivity. It then checks that the server received the upgrade query for the family, and
 * opens the notice to check its text, HubUpgradeManager's state and the confirm button.
 */
package com.zenlavex.homemate.device.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.LoadUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.homeserver.HomeState;

/**
 * The hub upgrade notice: when the sign-in that the home screen waits for ends, the home screen
 * asks the server about the family's hubs' firmware upgrade (cmd 208); for the family's hub (a
 * model the app knows, "VIH004") that the server reports upgrading it opens HubUpdateActivity,
 * which tells the user and marks the hub's devices as upgrading.
 */
@RunWith(RobolectricTestRunner.class)
public class HubUpdateJobTest {
    private StandinSession session;
    /**
     * The state the server answers from; the test also reads gatewayUid and familyId from it.
     */
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        session = new StandinSession(app);
        state = session.server.getState();
        // Set before signInAsFamily so the hub the app learns at sign-in has this model.
        state.gatewayModel = "VIH004";
        // The upgrade status the server reports for the gateway; with 0 the test expects the
        // notice to open.
        state.hubUpgradeStatuses.put(state.gatewayUid, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void upgradingHubOpensTheNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen must exist before the sign-in notice, since the test waits for what it
        // starts.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the sign-in runs in the app's service, as the launch screen starts it
        LoadUtil.noticeLogin(app, LoginParam.getCurrentLoginServerParam(app), "test");
        // noticeLogin starts a service, which Robolectric records but does not run.
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(ViCenterService.class.getName(), toService.getComponent().getClassName());
        // Creates the recorded service from its intent and delivers the start with flags 0 and
        // start id 1.
        Robolectric.buildService(ViCenterService.class, toService).create().startCommand(0, 1);

        final ShadowActivity shadowHome = shadowOf(home.get());
        final Intent[] notice = new Intent[1];
        // Other activities may be started first. Each poll pops one intent and keeps it only if it
        // targets HubUpdateActivity. Polling ends once one is kept.
        StandinSession.waitFor(() -> {
            Intent next = shadowHome.getNextStartedActivity();
            if (next != null && HubUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                notice[0] = next;
            }
            return notice[0] != null;
        });
        // Still null if the wait ended without the notice.
        assertNotNull("no upgrade notice", notice[0]);
        boolean asked = false;
        for (JSONObject query : session.server.getReceived()) {
            // The OR means any one matching request is enough. Requests without these fields give
            // 0 and "" and so do not match.
            asked |= query.optInt("cmd") == 208 && state.familyId.equals(query.optString("familyId"));
        }
        assertTrue(asked);

        // Built from the recorded intent, so the notice gets the extras the home screen put in it.
        ActivityController<HubUpdateActivity> update = Robolectric.buildActivity(HubUpdateActivity.class, notice[0]).setup();
        assertEquals(app.getString(R.string.hub_update_tip), ((TextView) update.get().findViewById(R.id.hubUpdateTip)).getText().toString());
        Device hubDevice = new Device();
        // Only the uid is set, because the upgrade check asked below goes by the device's hub.
        hubDevice.setUid(state.gatewayUid);
        assertTrue(HubUpgradeManager.getInstance().isUpgrading(hubDevice));
        update.get().findViewById(R.id.hubUpdateConfirm).performClick();
        assertTrue(update.get().isFinishing());
        update.pause().stop().destroy();
        // Both controllers are shut down, the notice first.
        home.pause().stop().destroy();
    }
}
