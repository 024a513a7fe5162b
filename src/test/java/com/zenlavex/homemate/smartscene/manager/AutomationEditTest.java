/*
 * Seeds one automation by hand in two places and renames it through the editor. On the server it
 * goes in through addLinkage, and locally through LinkageDao and LinkageConditionDao, reusing the
 * ids the server assigned so both copies describe one record. The editor is then opened on the
 * local row, its name field is edited, and its last root child is clicked. Once it finishes, the
 * new name must be on both sides under the same linkageId.
 */
package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * An automation on the editor as the automation list opens it (the "linkage" extra), signed in to
 * the stand-in home server: a new name saved renames it on the server (cmd 165) and locally, and
 * the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AutomationEditTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        // signedIn gives a session already signed in, and its state holds the familyId and
        // userName the seeded rows need; tearDown stops it after the test.
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void automationIsRenamed() throws Exception {
        // the family's automation with one condition, on the server and in the app's tables
        JSONObject added = state.addLinkage(new JSONObject().put("linkageName", "Night").put("familyId", state.familyId)
                .put("userName", state.userName).put("conditionRelation", "or")
                .put("linkageConditionList", new JSONArray().put(new JSONObject().put("deviceId", "standindevice0000000000000socket").put("value", 1))));
        // addLinkage answers with the created linkage and its conditions. The server-made
        // linkageId is reused locally and is also the key the final assertion reads the server row
        // by.
        String linkageId = added.getJSONObject("linkage").getString("linkageId");
        Linkage linkage = new Linkage();
        linkage.setLinkageId(linkageId);
        linkage.setLinkageName("Night");
        linkage.setConditionRelation("or");
        linkage.setFamilyId(state.familyId);
        linkage.setUserName(state.userName);
        // The local row copies the server's id, name, relation, family and user, so the editor
        // starts from data consistent with the server.
        new LinkageDao().insertData(linkage);
        LinkageCondition condition = new LinkageCondition();
        // Reusing the server's linkageConditionId makes the local condition the same record as the
        // one the server holds.
        condition.setLinkageConditionId(added.getJSONArray("linkageConditionList").getJSONObject(0).getString("linkageConditionId"));
        condition.setLinkageId(linkageId);
        condition.setDeviceId("standindevice0000000000000socket");
        condition.setValue(1);
        List<LinkageCondition> conditions = new ArrayList<>();
        conditions.add(condition);
        // updateListData takes a list, so the single condition goes in wrapped in one.
        LinkageConditionDao.getInstance().updateListData(conditions);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        // The extra is read back through LinkageDao rather than taken from the object built above,
        // so the editor receives the row as the table stores it.
        intent.putExtra("linkage", new LinkageDao().selLinkageByLinkageId(linkageId));
        IntelligentSceneManagerActivity screen = Robolectric.buildActivity(IntelligentSceneManagerActivity.class, intent).setup().get();
        // The content frame's first child is the editor's root layout. The test treats the root's
        // first child as the name field and its last child as the control that saves.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText name = (EditText) root.getChildAt(0);
        assertEquals("Night", name.getText().toString());

        name.setText("Late night");
        root.getChildAt(root.getChildCount() - 1).performClick();
        // waitFor returns once the editor is finishing. After that, the server row under the same
        // linkageId and the local row must both read "Late night".
        StandinSession.waitFor(screen::isFinishing);
        assertEquals("Late night", state.linkages.get(linkageId).optString("linkageName"));
        assertEquals("Late night", new LinkageDao().selLinkageByLinkageId(linkageId).getLinkageName());
    }
}
