/*
 * Builds a SwipeMenuListView whose creator gives every row a rename and a delete button. It takes
 * one row from the wrapped adapter, opens its menu and taps the second button. The menu click
 * listener is expected to get the row position and button index, and the row should be closed
 * afterwards.
 */
package com.zenlavex.homemate.view.custom.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The swipe menu of the group member and MixPad lists: each row gets the buttons of the creator,
 * and a tap on one tells which row and which button.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void menuButtonTapTellsRowAndButtonAndClosesTheRow() {
        SwipeMenuListView listView = new SwipeMenuListView(RuntimeEnvironment.getApplication());
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem rename = new SwipeMenuItem(RuntimeEnvironment.getApplication());
                rename.setTitle("rename");
                rename.setWidth(100);
                rename.setBackground(new ColorDrawable(0xffaaaaaa));
                // Buttons are added in creator order, so rename is index 0 and delete index 1;
                // delete has no background set.
                menu.addMenuItem(rename);
                SwipeMenuItem delete = new SwipeMenuItem(RuntimeEnvironment.getApplication());
                delete.setTitle("delete");
                delete.setWidth(120);
                menu.addMenuItem(delete);
            }
        });
        final int[] clicked = {-1, -1};
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                // The listener returns false, and the final offset check shows the row closed
                // after the tap.
                return false;
            }
        });
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));

        // The list's adapter returns rows wrapped in SwipeMenuLayout, which shows that setAdapter
        // wraps the given adapter.
        View row = listView.getAdapter().getView(2, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertTrue(row instanceof SwipeMenuLayout);
        SwipeMenuLayout layout = (SwipeMenuLayout) row;
        // The menu is as wide as its buttons together: 100 + 120 = 220.
        assertEquals(220, layout.getMenuWidth());
        layout.openMenu();
        assertTrue(layout.isOpen());

        // The buttons sit in the layout's first child in creator order, so child 1 is delete.
        LinearLayout buttons = (LinearLayout) layout.getChildAt(0);
        buttons.getChildAt(1).performClick();
        // Position 2 is the row taken above, and index 1 is the delete button.
        assertEquals(2, clicked[0]);
        assertEquals(1, clicked[1]);
        // An offset of 0 is the closed position.
        assertEquals(0f, layout.getOffset(), 0f);
    }
}
