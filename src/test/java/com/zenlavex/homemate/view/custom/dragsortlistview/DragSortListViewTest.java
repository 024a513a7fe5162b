/*
 * Drives DragSortListView with made-up touch events inside a real activity. The list is laid out,
 * the bottom row is pressed and held past the long-press timeout so a drag starts, then moved to
 * the middle of the second row and released. The drop listener gets the start and end positions.
 * The fixed screen qualifiers give the rows a known layout for the coordinates.
 */
package com.zenlavex.homemate.view.custom.dragsortlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The distribution box's controller sort list: a row held down and dragged up over another row
 * is dropped at that row's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DragSortListViewTest {

    @Test
    public void rowDraggedUpIsDroppedAtTheRowItIsReleasedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity);
        // Starts at -1 so a missing drop call fails the assertions instead of passing as position
        // 0.
        final int[] dropped = {-1, -1};
        list.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                dropped[0] = from;
                dropped[1] = to;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "d")));
        activity.setContentView(list);
        // Idling the main looper runs the layout pass; before it the list has no children, and
        // getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();

        // All four rows fit on the fixed screen, so child index equals position: child 3 is row d
        // and child 1 is row b.
        View from = list.getChildAt(3);
        View to = list.getChildAt(1);
        float x = from.getWidth() / 2f;
        float fromY = from.getTop() + from.getHeight() / 2f;
        // Row centres keep each touch well inside its row.
        float toY = to.getTop() + to.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Advancing the clock by twice the long-press timeout lets the long press fire, starting
        // the drag before any move.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
        now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, toY, 0));
        // The move and the release are both at row b's centre, so the drop is reported from 3 to
        // 1.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, toY, 0));

        assertEquals(3, dropped[0]);
        assertEquals(1, dropped[1]);
    }
}
