package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A new automation on the editor as the automation list's add button opens it ("scene_type" 2),
 * signed in to the stand-in home server: its name and the condition picked on the condition screen
 * are saved on the server (cmd 164) and in the local automation tables, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AutomationCreateTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void automationIsCreatedWithACondition() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        intent.putExtra("scene_type", 2);
        intent.putStringArrayListExtra("scene_linkage_name", new ArrayList<String>());
        IntelligentSceneManagerActivity screen = Robolectric.buildActivity(IntelligentSceneManagerActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("Socket on at night");

        // The user opens the condition screen and picks the socket turning on there.
        root.getChildAt(1).performClick();
        Intent picking = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectLinkageConditionActivity.class.getName(), picking.getComponent().getClassName());
        LinkageCondition condition = new LinkageCondition();
        condition.setUid(state.gatewayUid);
        condition.setDeviceId("standindevice0000000000000socket");
        condition.setValue(1);
        List<LinkageCondition> picked = new ArrayList<>();
        picked.add(condition);
        Shadows.shadowOf(screen).receiveResult(picking, Activity.RESULT_OK,
                new Intent().putExtra("linkageConditions", new ArrayList<>(picked)).putExtra("condition_relation", "and"));

        root.getChildAt(root.getChildCount() - 1).performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertEquals(1, state.linkages.size());
        JSONObject stored = state.linkages.values().iterator().next();
        assertEquals("Socket on at night", stored.optString("linkageName"));
        assertEquals("and", stored.optString("conditionRelation"));
        JSONObject storedCondition = state.linkageConditions.values().iterator().next();
        assertEquals("standindevice0000000000000socket", storedCondition.optString("deviceId"));
        assertEquals(1, storedCondition.optInt("value"));

        Linkage linkage = new LinkageDao().selLinkageByLinkageId(stored.optString("linkageId"));
        assertNotNull(linkage);
        assertEquals("Socket on at night", linkage.getLinkageName());
        List<LinkageCondition> local = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkage.getLinkageId());
        assertEquals(1, local.size());
        assertEquals("standindevice0000000000000socket", local.get(0).getDeviceId());
    }
}
