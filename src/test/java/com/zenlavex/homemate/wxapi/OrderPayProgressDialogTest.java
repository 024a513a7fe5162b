/*
 * Drives the WeChat pay wait dialog on a bare Robolectric activity, advancing the main looper by
 * hand so the countdown and the delayed close run on the test's clock. Each test shows the dialog,
 * then gives a result (paid, or order closed) or none, and checks the status text. It then checks
 * that the dialog has gone within one more second of looper time, with the close callback as the
 * last recorded event.
 */
package com.zenlavex.homemate.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment wait of the WeChat pay screen: a countdown that a result ends.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayProgressDialogTest {
    private Activity activity;
    private OrderPayProgressDialog dialog;
    /**
     * Every tick and close from the callback, in order; JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new OrderPayProgressDialog(activity);
        dialog.setProgressCloseCallBack(new OrderPayProgressDialog.ProgressCloseCallBack() {
            @Override
            public void callBack() {
                events.add("closed");
            }

            @Override
            public void countDown(int countDown) {
                events.add("tick " + countDown);
            }
        });
    }

    private String text() {
        return ((TextView) dialog.findViewById(R.id.Control_MyTotali_Text)).getText().toString();
    }

    @Test
    public void aPaidOrderShowsSuccessThenCloses() {
        dialog.show();
        // Runs the looper tasks due now, so the first tick, 120, has fired before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The paying text takes the seconds left, 120 at the start.
        assertEquals(activity.getString(R.string.paying, 120), text());
        assertEquals("tick 120", events.get(0));
        // Back does not close it
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The result text is set at once, with no looper run, as the very next assert relies on.
        dialog.setPayResult(true);
        assertEquals(activity.getString(R.string.pay_success), text());
        // The close is posted with a delay; one second of looper time lets it run and fire
        // callBack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("closed", events.get(events.size() - 1));
    }

    @Test
    public void aClosedOrderShowsFailureThenCloses() {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // the order query finds the order closed
        dialog.setPayResult(false);
        assertEquals(activity.getString(R.string.pay_fail), text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("closed", events.get(events.size() - 1));
    }

    @Test
    public void withNoResultTheWaitEndsInFailure() {
        dialog.show();
        // 120500 ms covers the whole 120-second countdown plus half a second: the wait has ended
        // in failure, but the delayed close has not yet run, so the dialog is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120500));
        assertEquals(activity.getString(R.string.pay_fail), text());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("closed", events.get(events.size() - 1));
    }
}
