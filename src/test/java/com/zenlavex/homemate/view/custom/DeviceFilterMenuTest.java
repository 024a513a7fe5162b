/*
 * Builds a DeviceFilterMenu with two titled tabs, each tied to a ListView, and checks the tap,
 * naming, close and reset cycle by reading the tab TextViews and the list visibilities.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The floor and room filter of the device lists: a tab opens its list, the picked entry names
 * the tab, and reset puts the default name back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFilterMenuTest {

    @Test
    public void tabOpensItsListPickNamesTheTabAndResetRestoresIt() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceFilterMenu menu = new DeviceFilterMenu(context);
        ListView floors = new ListView(context);
        ListView rooms = new ListView(context);
        // Titles and views are paired by position, so the second title opens the second list; the
        // last view is the content passed with them.
        menu.setDeviceFilterMenu(Arrays.asList("Floor", "Room"), Arrays.<View>asList(floors, rooms), new View(context));

        LinearLayout tabs = (LinearLayout) menu.getChildAt(0);
        // The tabs sit in the menu's first child, and index 2 holds the second tab, as the later
        // text checks confirm.
        TextView roomTab = (TextView) tabs.getChildAt(2);
        assertFalse(menu.isShowing());
        roomTab.performClick();
        assertTrue(menu.isShowing());
        // Only the tapped tab's list is visible; the other list is GONE.
        assertEquals(View.VISIBLE, rooms.getVisibility());
        assertEquals(View.GONE, floors.getVisibility());

        // The name goes to the open tab, the room tab here, and it is still there after closeMenu.
        menu.setTabText("Kitchen");
        menu.closeMenu();
        assertFalse(menu.isShowing());
        assertEquals("Kitchen", roomTab.getText().toString());

        // Given the default titles and the tab index, 1 for rooms, the tab gets its default title
        // back.
        menu.resetTabText(Arrays.asList("Floor", "Room"), 1);
        assertEquals("Room", roomTab.getText().toString());
    }
}
