/*
 * Puts records on the server before this phone's first sign-in: a scene with two actions, a timing
 * and a countdown on the lamp, and an automation. The test then signs in once and opens each
 * screen. Every screen is built from an object read back through the app's DAOs, or from the
 * database alone, so what it shows depends only on what the sign-in's load stored. Each screen's
 * visible texts are joined with "|" and matched as a regular expression.
 */
package com.zenlavex.homemate.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.scenelinkage.LinkageActivity;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The first sign-in of a phone to a family whose server already keeps a scene's actions, a lamp's
 * timing and countdown and an automation (as a second phone of the family): the sign-in's load
 * (cmd 147) brings them, and their screens list them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class FamilyDataLoadTest {
    private static final String LAMP = "standindevice00000000000000light";
    private StandinSession session;

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Idles the main looper first, so that the list filling and layout posted during setup have
     * run before the texts are read.
     */
    private static String shown(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return StandinSession.shownTexts(screen.getWindow().getDecorView());
    }

    private static void assertShows(String pattern, String shown) {
        // String.matches needs the whole text to match. The shown text is the failure message, so
        // a mismatch prints what actually appeared.
        assertTrue(shown, shown.matches(pattern));
    }

    @Test
    public void firstSignInBringsWhatTheServerKeeps() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // Takes whichever scene the state lists first; the test needs only one existing scene
        // number.
        String sceneNo = state.scenes.keySet().iterator().next();
        JSONObject on = new JSONObject().put("uid", state.gatewayUid).put("deviceId", LAMP).put("order", "on").put("value2", 51);
        JSONObject off = new JSONObject().put("uid", state.gatewayUid).put("deviceId", "standindevice0000000000000socket").put("order", "off").put("value1", 1);
        state.bindScene(194, new JSONObject().put("sceneNo", sceneNo).put("sceneBindList", new JSONArray().put(on).put(off)));
        // The timing and the countdown are built from a copy parsed from on.toString(). Adding
        // hour, minute, week or time to them therefore leaves on unchanged inside the scene's bind
        // list.
        state.addTask(state.timings, "timingId", new JSONObject(on.toString()).put("hour", 5).put("minute", 40).put("week", 255));
        // The countdown check below accepts either of two minute values, so a clock tick between
        // sign-in and reading does not fail it.
        state.addTask(state.countdowns, "countdownId", new JSONObject(on.toString()).put("time", 75));
        // The server's reply holds the new id inside its "linkage" object. The id is kept to read
        // the automation back from the app's database.
        String linkageId = state.addLinkage(new JSONObject().put("linkageName", "Sunrise").put("familyId", state.familyId)
                .put("userName", state.userName).put("conditionRelation", "or").put("linkageOutputList", new JSONArray().put(off))
                .put("linkageConditionList", new JSONArray().put(new JSONObject().put("deviceId", LAMP).put("value", 1))))
                .getJSONObject("linkage").getString("linkageId");
        // Everything above must be on the server before this call, because the checks below only
        // read what the sign-in stored.
        session.signInAsFamily();

        Intent scene = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        scene.putExtra("scene", new SceneDao().selScene(sceneNo));
        // Both actions must appear with Light On before Socket Off, each followed by its Remove
        // text.
        assertShows(".*\\|Light On\\|Remove\\|Socket Off\\|Remove\\|.*", shown(Robolectric.buildActivity(IntelligentSceneManagerActivity.class, scene).setup().get()));
        // the lamp's countdown screen lists its timings and its countdowns
        Intent lamp = new Intent().putExtra("device", DeviceDao.getInstance().getDevice(LAMP));
        Activity countdowns = Robolectric.buildActivity(TimingCountdownActivity.class, lamp).setup().get();
        // Called only for its idling of the looper. The two lists are then read row by row rather
        // than as one text.
        shown(countdowns);
        assertShows("5:40 AM\\|Every day\\|On\\|.*", StandinSession.shownRows((ViewGroup) countdowns.findViewById(R.id.timingListView)));
        // The pattern ends with a single ";", so the countdown list must have exactly one row.
        assertShows("1:1[45]:..\\|On\\|On\\|;", StandinSession.shownRows((ViewGroup) countdowns.findViewById(R.id.countdownListView)));
        // The automation list needs no extra and must show exactly the one automation name.
        assertEquals("Sunrise|", shown(Robolectric.buildActivity(LinkageActivity.class).setup().get()));
        Intent automation = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        automation.putExtra("linkage", new LinkageDao().selLinkageByLinkageId(linkageId));
        // "Conditions: 1" matches the single entry in linkageConditionList.
        assertShows("Sunrise\\|Conditions: 1\\|Socket Off\\|Remove\\|.*", shown(Robolectric.buildActivity(IntelligentSceneManagerActivity.class, automation).setup().get()));
    }
}
