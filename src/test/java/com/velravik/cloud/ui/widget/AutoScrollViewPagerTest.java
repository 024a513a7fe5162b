/*
 * Puts an AutoScrollViewPager with three image pages and three indicator views in a bare activity,
 * then steps the main looper's clock to check timing. setUp starts scrolling at a 3000 ms
 * interval. One test checks each turn, the wrap back to the first page and stopping; the other
 * checks that a held touch pauses turning until it is lifted.
 */
package com.velravik.cloud.ui.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velravik.cloud.adapter.ClounDesAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner of the cloud service page (UnDredgeFragment): three ads turned every 3 s. */
@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {
    private AutoScrollViewPager pager;
    private List<View> indicators;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new AutoScrollViewPager(activity);
        activity.setContentView(pager);
        List<ImageView> ads = new ArrayList<ImageView>();
        indicators = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            ads.add(new ImageView(activity));
            indicators.add(new View(activity));
        }
        pager.setIndicator(indicators);
        pager.setAdapter(new ClounDesAdapter(activity, ads));
        pager.setInterval(3000);
        pager.startAutoScroll();
    }

    private void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs every task due within that time,
        // so the interval is checked to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void turnsOnEveryIntervalBackToTheFirstAfterTheLastAndMarksTheIndicator() {
        // At 2999 ms nothing has turned yet; the extra 1 ms reaches the 3000 ms interval.
        idle(2999);
        assertEquals(0, pager.getCurrentItem());
        idle(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicators.get(1).isSelected());
        assertFalse(indicators.get(0).isSelected());
        idle(3000);
        assertEquals(2, pager.getCurrentItem());
        // From the last page, index 2, the next turn wraps to page 0.
        idle(3000);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(indicators.get(0).isSelected());
        assertFalse(indicators.get(2).isSelected());

        pager.stopAutoScroll();
        // 10 000 ms would hold three more turns if scrolling were still running.
        idle(10000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aFingerOnTheBannerHoldsItUntilLifted() {
        long t = SystemClock.uptimeMillis();
        // A down event with no matching up holds the banner through 9000 ms, which is three
        // intervals.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(9000);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 9000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lifting restarts auto scroll, and the next turn comes one full interval later.
        assertTrue(pager.isAutoScroll());
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
    }
}
