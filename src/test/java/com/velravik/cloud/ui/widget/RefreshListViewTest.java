/*
 * Puts a RefreshListView of 60 text rows in a bare activity and records every scroll state its
 * adapter listener receives. It then smooth-scrolls the list and checks that a fling state was
 * reported and that idle came last.
 */
package com.velravik.cloud.ui.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud file list (CloudFragment): its adapter follows the list's scroll state. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void aListWithoutLoadMoreTellsItsListenerOfFlingAndIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            rows.add("file " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        final List<Integer> states = new ArrayList<Integer>();
        list.setOnAdapterScrollStateChangedListener(new RefreshListView.OnAdapterScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                states.add(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Lets the list lay out its rows before it scrolls, so 60 rows give room to move.
        shadowOf(Looper.getMainLooper()).idle();

        // Moves 600 px over 200 ms; smoothScrollBy reports its motion as the fling state, and
        // idling runs the scroll to its end.
        list.smoothScrollBy(600, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded list is the failure message, showing which states did arrive.
        assertTrue(states.toString(), states.contains(AbsListView.OnScrollListener.SCROLL_STATE_FLING));
        // After the scroll ends, the last state must be idle.
        assertEquals(AbsListView.OnScrollListener.SCROLL_STATE_IDLE, (int) states.get(states.size() - 1));
    }
}
