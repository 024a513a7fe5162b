/*
 * Opens ModifyFloorActivity with the signed-in family's floor from FloorDao passed as the
 * "it_floor" extra. A new name typed and saved renames the floor, and the screen finishes with
 * RESULT_OK. The test then checks both the server's firstFloorName and the local floor row. A
 * second screen gets the same floor with its name cleared, and leaving it with typed text must
 * bring up the save-or-not dialog.
 */
package com.zenlavex.homemate.roomfloor.floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * The floor name screen as the room manager opens it (the floor in "it_floor"), signed in to the
 * stand-in home server: a new name saved renames the floor on the server (cmd 9) and locally.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FloorRenameTest {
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
    public void floorIsRenamed() throws Exception {
        // state.floorId is the signed-in family's floor, whose name starts as "1F", as the
        // assertion below checks.
        Floor floor = FloorDao.getInstance().selFloor(state.floorId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyFloorActivity.class);
        intent.putExtra("it_floor", floor);
        ModifyFloorActivity screen = Robolectric.buildActivity(ModifyFloorActivity.class, intent).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.floor_name_et);
        assertEquals("1F", name.getText().toString());

        name.setText("Ground");
        screen.findViewById(R.id.save_tv).performClick();
        // The save completes asynchronously, so the test waits for the screen to finish before
        // reading its result code.
        StandinSession.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server state is checked first, then FloorDao, showing that the local row was updated
        // as well.
        assertEquals("Ground", state.firstFloorName);
        assertEquals("Ground", FloorDao.getInstance().selFloor(state.floorId).getFloorName());

        // a floor passed without a name: a name typed, then back asks whether to save it
        floor.setFloorName(null);
        // The same Floor object, now without a name, is put back into the intent, so the new
        // screen opens with an empty name field.
        intent.putExtra("it_floor", floor);
        ModifyFloorActivity unnamed = Robolectric.buildActivity(ModifyFloorActivity.class, intent).setup().get();
        ((EditText) unnamed.findViewById(R.id.floor_name_et)).setText("Hall");
        unnamed.onBackPressed();
        String ask = unnamed.getString(R.string.save_modify_or_not);
        // The dialog may not exist right away; the wait requires both that a dialog exists and
        // that it shows the question text.
        StandinSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ask) != null);
        assertNotNull(StandinSession.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ask));
    }
}
