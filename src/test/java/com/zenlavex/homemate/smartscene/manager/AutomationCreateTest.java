/*
 * Builds a new automation through the real editor, then removes it. The editor is opened from
 * LinkageActivity. The condition screens are skipped by answering the editor's request with a
 * result directly, and the action is set with SceneEditTest's helpers. After saving, the same
 * automation is checked in the server's linkage, condition and output maps and through the three
 * local DAOs. Reopening it from the list's row and deleting it then has to empty both sides.
 * newAutomation is also used by the panel-condition test to start its editor.
 */
package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.scenelinkage.LinkageActivity;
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
import java.util.HashSet;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A new automation on the editor as the automation list's add button opens it ("scene_type" 2),
 * signed in to the stand-in home server: its name, the condition picked on the condition screen
 * and the socket's action (set on its action screen) are saved on the server (cmd 164) and in the
 * local automation tables; opened again from the list's row, it is deleted (cmd 166) there and here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class AutomationCreateTest {
    /**
     * Serves as both the condition's and the action's device id, and the stored condition and
     * output rows on each side are matched against it.
     */
    private static final String SOCKET = "standindevice0000000000000socket";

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

    /** The editor of a new automation as the list's add button opens it, with its name typed. */
    static IntelligentSceneManagerActivity newAutomation(LinkageActivity automations, String name) {
        // Under Robolectric the click only records the intent. SceneEditTest.editor builds the
        // editor from that intent, so the editor gets whatever extras the add button set.
        automations.findViewById(R.id.add_iv).performClick();
        IntelligentSceneManagerActivity screen = SceneEditTest.editor(shadowOf(automations).getNextStartedActivity());
        ((EditText) SceneEditTest.root(screen).getChildAt(0)).setText(name);
        return screen;
    }

    @Test
    public void automationWithAConditionAndAnActionIsCreatedAndDeleted() throws Exception {
        ActivityController<LinkageActivity> automations = Robolectric.buildActivity(LinkageActivity.class).setup();
        IntelligentSceneManagerActivity screen = newAutomation(automations.get(), "Socket on at night");

        // The user opens the condition screen and picks the socket turning on there.
        SceneEditTest.root(screen).getChildAt(1).performClick();
        // The editor asks for a condition by starting a screen for a result. The test takes that
        // intent and answers it itself instead of running the condition screens.
        Intent picking = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectLinkageConditionActivity.class.getName(), picking.getComponent().getClassName());
        // The hand-made condition carries just the gateway uid, the socket's id and value 1; the
        // id and value are what the server's stored condition is checked for.
        LinkageCondition condition = new LinkageCondition();
        condition.setUid(state.gatewayUid);
        condition.setDeviceId(SOCKET);
        condition.setValue(1);
        List<LinkageCondition> picked = new ArrayList<>();
        picked.add(condition);
        // Because the extra is an ArrayList, putExtra takes it as Serializable. The "and" relation
        // sent with it is what later appears as the server's conditionRelation.
        shadowOf(screen).receiveResult(picking, Activity.RESULT_OK,
                new Intent().putExtra("linkageConditions", new ArrayList<>(picked)).putExtra("condition_relation", "and"));
        // "Socket Action not set" is the row's text before an action is chosen; the assertion
        // below expects "Socket On" after it.
        SceneEditTest.addDevices(screen, "Socket");
        SceneEditTest.setOpen(screen, "Socket Action not set");
        assertNotNull(StandinSession.findText(SceneEditTest.root(screen), "Socket On"));

        SceneEditTest.save(screen);
        // Exactly one automation must be on the server. Its linkageId is then the key for every
        // local lookup, and the condition and output maps are each read by their first entry.
        assertEquals(1, state.linkages.size());
        JSONObject stored = state.linkages.values().iterator().next();
        String linkageId = stored.optString("linkageId");
        assertEquals("Socket on at night", stored.optString("linkageName"));
        assertEquals("and", stored.optString("conditionRelation"));
        JSONObject storedCondition = state.linkageConditions.values().iterator().next();
        assertEquals(SOCKET, storedCondition.optString("deviceId"));
        assertEquals(1, storedCondition.optInt("value"));
        JSONObject storedOutput = state.linkageOutputs.values().iterator().next();
        assertEquals(SOCKET, storedOutput.optString("deviceId"));
        assertEquals("on", storedOutput.optString("order"));

        // Reading back by the same id shows the save reached the local tables too: one condition
        // on the socket and one output whose command "on" matches the server's "order".
        Linkage linkage = new LinkageDao().selLinkageByLinkageId(linkageId);
        assertEquals("Socket on at night", linkage.getLinkageName());
        List<LinkageCondition> local = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkageId);
        assertEquals(1, local.size());
        assertEquals(SOCKET, local.get(0).getDeviceId());
        List<LinkageOutput> localOutputs = new LinkageOutputDao().selLinkageOutputs(linkageId);
        assertEquals(1, localOutputs.size());
        assertEquals("on", localOutputs.get(0).getCommand());
        // the same action not yet saved, with no output id, is found among the stored ones
        LinkageOutput unsaved = Json.get().toObject(Json.get().toJson(localOutputs.get(0)), LinkageOutput.class);
        unsaved.setLinkageOutputId("");
        assertTrue(new HashSet<>(localOutputs).contains(unsaved));

        // back on the list, the user opens the automation and deletes it
        automations.pause().stop().restart().resume();
        // Idling the main looper runs the work queued by the list's restart and resume before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) automations.get().findViewById(R.id.linkage_ListView);
        // A RecyclerView has no child rows until it is measured and laid out; a fixed 480 by 800
        // px frame makes getChildAt(0) the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.item_drag_linkage).performClick();
        screen = SceneEditTest.editor(shadowOf(automations.get()).getNextStartedActivity());
        // "Socket On" shown again proves the reopened editor loaded the saved output from the
        // tables.
        assertNotNull(StandinSession.findText(SceneEditTest.root(screen), "Socket On"));
        StandinSession.findText(SceneEditTest.root(screen), "Delete").performClick();
        // waitFor polls until the editor is finishing, and only then are the server maps and local
        // tables checked empty.
        StandinSession.waitFor(screen::isFinishing);
        // All three server maps must be empty, so deleting the automation also removes its
        // condition and output there; locally, the linkage row and its outputs are gone.
        assertTrue(state.linkages.isEmpty());
        assertTrue(state.linkageConditions.isEmpty());
        assertTrue(state.linkageOutputs.isEmpty());
        assertNull(new LinkageDao().selLinkageByLinkageId(linkageId));
        assertEquals(0, new LinkageOutputDao().selLinkageOutputs(linkageId).size());
    }
}
