/*
 * Signs in as the family's owner with a member added, opens that member's details through
 * FamilyMemberListTest.openBob, and follows the started intent to the device rights screen. The
 * device list is found by walking the view tree for a ListView whose adapter is
 * DevicesSelectAdapter. Its Light row is built from the adapter and clicked, and saving is awaited
 * until the screen finishes. The check reads HomeState.noAuthorityDevices, which the server fills
 * from the save request.
 */
package com.zenlavex.homemate.user.family.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.bind.adapter.DevicesSelectAdapter;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.user.family.authority.device.DeviceAuthoritySettingActivity;
import com.zenlavex.homemate.user.family.member.FamilyMemberListTest;
import com.zenlavex.homemate.user.family.member.modify.FamilyMemberDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.homeserver.HomeState;

/**
 * A device taken from a member by the family's owner on the member's device rights screen; the
 * stand-in keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MemberDeviceRightsTest {
    /**
     * Device id the test looks for among the adapter's items; the search loop relies on the
     * server's state including it.
     */
    private static final String LIGHT_ID = "standindevice00000000000000light";
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // The member is added before any screen opens, so the member list and details already show
        // him.
        state.addFamilyMember(FamilyMemberListTest.BOB_ID, "bob@example.com", "Bob", 1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The list of the devices to choose (the screen's device list, shown under its filter menu). */
    private static ListView devicesList(View view) {
        // Depth-first search: a matching node is returned at once; otherwise children are searched
        // in order and the first hit wins, and a non-matching leaf gives null.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof DevicesSelectAdapter) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so getChildCount is only called on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = devicesList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void deviceIsTaken() throws Exception {
        FamilyMemberDetailsActivity details = FamilyMemberListTest.openBob(state);
        details.findViewById(R.id.device_authority_layout).performClick();
        // The details screen starts the rights screen; its intent is taken from the shadow and the
        // activity is built by hand with it.
        StandinSession.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        DeviceAuthoritySettingActivity devices = Robolectric.buildActivity(DeviceAuthoritySettingActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // the device list has no height in this layout, so its Light row is made by its adapter
        ListView list = devicesList(devices.getWindow().getDecorView());
        // Scans adapter positions from 0 until the item's device id equals LIGHT_ID, so the row's
        // place on screen plays no part.
        int light = 0;
        while (!LIGHT_ID.equals(((Device) list.getAdapter().getItem(light)).getDeviceId())) {
            light++;
        }
        // Clicking the row's main layout toggles the device's selection, here taking Light away
        // from the member.
        list.getAdapter().getView(light, null, list).findViewById(R.id.ll_main_device).performClick();
        devices.findViewById(R.id.save_btn).performClick();
        // Saving goes to the server, and the screen finishes only after the answer.
        StandinSession.waitFor(devices::isFinishing);
        assertTrue(devices.isFinishing());
        // Exactly Light is withheld from the member; a set with any other id fails the check.
        assertEquals(Collections.singleton(LIGHT_ID), state.noAuthorityDevices.get(FamilyMemberListTest.BOB_ID));
    }
}
