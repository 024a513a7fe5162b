package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.device.action.SceneSetActionActivity;
import com.zenlavex.homemate.device.bind.SelectDeviceActivity;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.model.bind.scene.SceneBindReport;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import standin.homeserver.HomeState;

/**
 * The scene editor signed in to the stand-in home server: as the scene tab's "+" opens it, a new
 * scene gets two devices' actions (one set on the device's action screen; cmd 191, 194) and runs
 * from the tab (cmd 197: the server switches both devices); as the tab's edit button opens it (the
 * "scene" extra), the scene is renamed (cmd 192) and loses one action (cmd 196), then is deleted
 * (cmd 193), on the server and in the local tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class SceneEditTest {
    private static final String LIGHT = "standindevice00000000000000light";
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

    static ViewGroup root(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static IntelligentSceneManagerActivity editor(Intent intent) {
        return Robolectric.buildActivity(IntelligentSceneManagerActivity.class, intent).setup().get();
    }

    /** Saves (the last view) and waits for the editor to close. */
    static void save(IntelligentSceneManagerActivity screen) throws InterruptedException {
        ViewGroup root = root(screen);
        root.getChildAt(root.getChildCount() - 1).performClick();
        StandinSession.waitFor(screen::isFinishing);
    }

    /** Adds the actions of the named devices through the add-action list's "Device" and the device list. */
    static void addDevices(IntelligentSceneManagerActivity screen, String... names) {
        StandinSession.findText(root(screen), "Device").performClick();
        ShadowActivity.IntentForResult toDevices = shadowOf(screen).getNextStartedActivityForResult();
        SelectDeviceActivity devices = Robolectric.buildActivity(SelectDeviceActivity.class, toDevices.intent).setup().get();
        ListView list = (ListView) devices.findViewById(R.id.lv_select_device);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                list.setItemChecked(i, list.isItemChecked(i) || name.equals(list.getItemAtPosition(i)));
            }
        }
        devices.findViewById(R.id.btn_select_device_confirm).performClick();
        shadowOf(screen).receiveResult(toDevices.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
    }

    /** Taps an action's row, chooses "open" on the device's action screen and comes back. */
    static void setOpen(IntelligentSceneManagerActivity screen, String row) {
        StandinSession.findText(root(screen), row).performClick();
        ShadowActivity.IntentForResult toAction = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SceneSetActionActivity.class.getName(), toAction.intent.getComponent().getClassName());
        SceneSetActionActivity action = Robolectric.buildActivity(SceneSetActionActivity.class, toAction.intent).setup().get();
        action.findViewById(R.id.rl_action_open).performClick();
        shadowOf(screen).receiveResult(toAction.intent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
    }

    @Test
    public void sceneWithTwoActionsRunsIsRenamedLosesOneAndIsDeleted() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(SmartSceneFragment.class.getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment tab = home.get().getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
        Finger.tap(tab.getView().findViewById(R.id.add_iv));
        IntelligentSceneManagerActivity screen = editor(shadowOf(home.get()).getNextStartedActivity());
        ((EditText) root(screen).getChildAt(0)).setText("Evening");
        addDevices(screen, "Light", "Socket");
        // the socket has no default action: saving asks for one first
        root(screen).getChildAt(root(screen).getChildCount() - 1).performClick();
        assertEquals("Action not set", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        setOpen(screen, "Socket Action not set");
        assertNotNull(StandinSession.findText(root(screen), "Socket On"));
        save(screen);
        JSONObject scene = null;
        for (JSONObject stored : state.scenes.values()) {
            scene = "Evening".equals(stored.optString("sceneName")) ? stored : scene;
        }
        String sceneNo = scene.getString("sceneNo");
        assertEquals(2, new SceneBindDao().selSceneBindsByScene(sceneNo).size());
        // a bind not yet saved, with a saved one's action, is found among the saved ones in a hash set
        SceneBind saved = new SceneBindDao().selSceneBindsByScene(sceneNo).get(0);
        SceneBind unsaved = new SceneBind(saved.getUid(), saved.getUserName(), "", sceneNo, saved.getDeviceId(), saved.getCommand(),
                saved.getValue1(), saved.getValue2(), saved.getValue3(), saved.getValue4(), saved.getDelayTime(), 0, null);
        assertTrue(new HashSet<>(new SceneBindDao().selSceneBindsByScene(sceneNo)).contains(unsaved));

        // the user taps the new scene on the tab: the server switches the light up and the socket on
        home.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        View name = null;
        for (int i = 0; name == null && i < list.getAdapter().getItemCount(); i++) {
            // a scene's row fills the list's height: the user scrolls to each in turn
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            name = StandinSession.findText(list, "Evening");
        }
        ((View) name.getParent()).performClick();
        StandinSession.waitFor(() -> state.statuses.get(SOCKET).optInt("value1") == 0);
        assertEquals(0, state.statuses.get(SOCKET).optInt("value1"));
        assertEquals(255, state.statuses.get(LIGHT).optInt("value2"));

        // as the edit button opens the scene: renamed, the light's action removed
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), IntelligentSceneManagerActivity.class);
        edit.putExtra("scene", new SceneDao().selScene(sceneNo));
        screen = editor(edit);
        EditText nameEdit = (EditText) root(screen).getChildAt(0);
        assertEquals("Evening", nameEdit.getText().toString());
        nameEdit.setText("Night");
        ViewGroup lightRow = (ViewGroup) StandinSession.findText(root(screen), "Light Action level 100%").getParent();
        StandinSession.findText(lightRow, "Remove").performClick();
        save(screen);
        assertEquals("Night", state.scenes.get(sceneNo).optString("sceneName"));
        assertEquals("Night", new SceneDao().selScene(sceneNo).getSceneName());
        assertEquals(1, state.sceneBinds.size());
        assertEquals(SOCKET, state.sceneBinds.values().iterator().next().getString("deviceId"));
        assertEquals(1, new SceneBindDao().selSceneBindsByScene(sceneNo).size());

        screen = editor(edit);
        StandinSession.findText(root(screen), "Delete").performClick();
        StandinSession.waitFor(screen::isFinishing);
        assertFalse(state.scenes.containsKey(sceneNo));
        assertEquals(0, state.sceneBinds.size());
        assertNull(new SceneDao().selScene(sceneNo));

        // one report object with an add and a delete listener: dropping the add one keeps the delete one
        SceneBindReport report = new SceneBindReport(RuntimeEnvironment.getApplication());
        int[] deletes = new int[1];
        report.acceptSceneBindAddReport((uid, result, binds, fails) -> { });
        report.acceptSceneBindDeleteReport((uid, result, ids, fails) -> deletes[0]++);
        report.unAcceptSceneBindAddReport();
        EventBus.getDefault().post(new DeleteSceneBindReportEvent("hub1", 0, 1, 0, Collections.<String>emptyList(), null));
        assertEquals(1, deletes[0]);
        report.stop();
    }
}
