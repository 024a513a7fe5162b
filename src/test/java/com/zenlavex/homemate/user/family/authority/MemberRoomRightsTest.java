/*
 * Signs in as the owner with a member added, opens his details screen and, through openRooms, the
 * room rights screen it starts. The room switch is found next to its label and turned off, and the
 * result is checked both on the switch and in HomeState.noAuthorityRooms. Opening the rooms again
 * shows what the next query returns. The same details screen then makes the member admin through
 * its confirm dialog, checked by his userType on the server and by the authority layout being
 * hidden.
 */
package com.zenlavex.homemate.user.family.authority;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.authority.room.RoomAuthoritySettingActivity;
import com.zenlavex.homemate.user.family.member.FamilyMemberListTest;
import com.zenlavex.homemate.user.family.member.modify.FamilyMemberDetailsActivity;
import com.zenlavex.homemate.view.custom.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A member's rights set by the family's owner on the member's details screen: a room taken from
 * the member (the stand-in keeps it and gives it back on the next query), then the member made
 * admin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MemberRoomRightsTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addFamilyMember(FamilyMemberListTest.BOB_ID, "bob@example.com", "Bob", 1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start and a
     * second call sees only the next click's intent.
     */
    private Intent openRooms(FamilyMemberDetailsActivity details) throws InterruptedException {
        details.findViewById(R.id.room_authority_layout).performClick();
        StandinSession.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void roomIsTakenAndMemberMadeAdmin() throws Exception {
        FamilyMemberDetailsActivity details = FamilyMemberListTest.openBob(state);
        RoomAuthoritySettingActivity rooms = Robolectric.buildActivity(RoomAuthoritySettingActivity.class, openRooms(details)).setup().get();
        View decor = rooms.getWindow().getDecorView();
        // Rooms load asynchronously, so the label is polled for before its switch is looked up.
        StandinSession.waitFor(() -> findText(decor, "Living room") != null);
        // The switch is found in the label's parent, which ties it to the Living room row rather
        // than to the first switch on screen.
        SwitchButton livingRoom = ((View) findText(decor, "Living room").getParent()).findViewById(R.id.onOffButton);
        // On means the member may use the room; no room is withheld at first.
        assertTrue(livingRoom.isOn());
        livingRoom.performClick();
        // The switch goes off only once the change is handled, hence the wait.
        StandinSession.waitFor(() -> !livingRoom.isOn());
        assertFalse(livingRoom.isOn());
        // The server's withheld set for the member holds exactly this room's id.
        assertEquals(Collections.singleton(state.roomId), state.noAuthorityRooms.get(FamilyMemberListTest.BOB_ID));
        // the next query gives the room back as one the member may not use
        List<?> noRooms = (List<?>) openRooms(details).getSerializableExtra("family_authroity_room_list_key");
        assertEquals(Collections.singletonList(state.roomId), noRooms);

        details.findViewById(R.id.set_admin_btn).performClick();
        // Idling the main looper lets the confirm dialog be shown before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog's hidden middle button has the same text
        FamilyMemberListTest.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.confirm)).performClick();
        // After being made admin the member's record holds userType 0; he was added with 1.
        StandinSession.waitFor(() -> state.familyMemberOf(FamilyMemberListTest.BOB_ID).optInt("userType") == 0);
        assertEquals(0, state.familyMemberOf(FamilyMemberListTest.BOB_ID).optInt("userType"));
        // Once the server answers, his rights section is hidden, so this also has to be awaited.
        StandinSession.waitFor(() -> details.findViewById(R.id.set_authority_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.set_authority_layout).getVisibility());
    }
}
