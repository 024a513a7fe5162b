/*
 * Checks DelayTimeAdapter's formatDelay on zero, whole seconds, whole minutes and a mixed value,
 * then builds one row through getView and reads its value back from the row's content description.
 */
package com.zenlavex.homemate.smartscene.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The delay choices of a condition: how a delay reads, and the value a row hands the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayTimeAdapterTest {

    @Test
    public void delaysReadAsSecondsMinutesOrBothAndRowsCarryTheirValue() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("No delay", DelayTimeAdapter.formatDelay(context, 0));
        assertEquals("30 s", DelayTimeAdapter.formatDelay(context, 30));
        assertEquals("2 min", DelayTimeAdapter.formatDelay(context, 120));
        // 90 s splits into 1 minute and 30 seconds, and the expected text joins the two parts with
        // no space.
        assertEquals("1 min30 s", DelayTimeAdapter.formatDelay(context, 90));

        DelayTimeAdapter adapter = new DelayTimeAdapter(context, Arrays.asList(0, 60, 300), 60);
        // Position 2 picks the third entry, 300, so the row's description must read "300".
        View row = adapter.getView(2, null, new FrameLayout(context));
        assertEquals("300", row.getContentDescription().toString());
    }
}
