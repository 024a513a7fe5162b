/*
 * Signs in with a panel on the server, then adds three key records to the server's deviceIr table
 * after the family read, so they are absent locally. It then opens the key editor for the panel,
 * which must fetch the table itself before its five children appear. After a name is typed, a
 * second single-table load of deviceIr starts through LoadManager. A listener marks when that load
 * ends, so the test can check that the editor neither finished nor overwrote the typed text.
 */
package com.zenlavex.homemate.device.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;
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

import java.util.concurrent.atomic.AtomicBoolean;

import standin.homeserver.HomeState;

/**
 * A custom panel's key names: a panel whose open, stop and close keys are not stored yet reads
 * the deviceIr table again and shows the three keys; a name typed then stays when another
 * screen's table load ends later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class EditCustomBoxKeyTest {
    private static final String PANEL_ID = "standindevice0000000000custombox";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // The panel is added before sign-in so the first family read includes it and DeviceDao can
        // return it.
        state.addDevice(PANEL_ID, "Panel", 34);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void keysReadAgainAndTypedNameKept() throws Exception {
        // The key records below must reach the server only after this read has stored the panel;
        // otherwise they would arrive locally along with the family.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(PANEL_ID) != null);
        // the keys reach the server after the family was read, so they are missing locally
        int n = 1;
        // The post-increment numbers the ids 1 to 3 in order, so "open" ends in custom1 and
        // "close" in custom3; each record's keyName equals its order.
        for (String order : new String[]{"open", "stop", "close"}) {
            JSONObject ir = new JSONObject().put("deviceIrId", "standindeviceir00000000000custom" + n++).put("deviceId", PANEL_ID)
                    .put("uid", state.gatewayUid).put("order", order).put("keyName", order).put("delFlag", 0);
            state.deviceIrs.put(ir.getString("deviceIrId"), ir);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCustomBoxKeyActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(PANEL_ID));
        ActivityController<EditCustomBoxKeyActivity> controller = Robolectric.buildActivity(EditCustomBoxKeyActivity.class, intent).setup();
        final LinearLayout keys = controller.get().findViewById(R.id.ll_custom_key);
        // The wait ends only once the editor's own read of the table has filled the layout to five
        // children.
        StandinSession.waitFor(() -> keys.getChildCount() == 5);
        assertEquals(5, keys.getChildCount());

        ((EditText) keys.getChildAt(0)).setText("Up");
        // another screen reads the table; this screen's read has ended and is not answered again
        final AtomicBoolean ended = new AtomicBoolean();
        LoadManager loads = LoadManager.getInstance(RuntimeEnvironment.getApplication());
        // The listener records only that some load finished, whatever its target or success; it is
        // registered before load() so the end of this load cannot be missed.
        loads.addListener(new LoadManager.LoadListener() {
            @Override
            public void onLoadFinished(LoadTarget loadTarget, boolean success, int result) {
                ended.set(true);
            }
        });
        // This reads only the deviceIr table of the current family, the same table the editor
        // read, so an editor still listening would receive this result.
        loads.load(LoadParam.getLoadFamilySingleTableParam(RuntimeEnvironment.getApplication(), FamilyManager.getCurrentFamilyId(), "deviceIr"));
        StandinSession.waitFor(ended::get);
        // Once the foreign load has ended, the editor must still be open and child 0 must still
        // hold "Up".
        assertFalse(controller.get().isFinishing());
        assertEquals("Up", ((EditText) keys.getChildAt(0)).getText().toString());
        // The lifecycle is run through to destroy here, before tearDown stops the session.
        controller.pause().stop().destroy();
    }
}
