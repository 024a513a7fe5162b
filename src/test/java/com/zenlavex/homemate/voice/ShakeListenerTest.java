package com.zenlavex.homemate.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shake that opens voice control: a hard change of acceleration counts, at most once in
 * a while; small moves and too close readings do not.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {

    @Test
    public void onlyAHardShakeCountsAndNotTwiceInARow() {
        ShakeListener listener = new ShakeListener(RuntimeEnvironment.getApplication());
        final int[] shakes = {0};
        listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        assertFalse(listener.onAcceleration(0, 0, 9.8f, 1000));
        // A small move 100 ms later.
        assertFalse(listener.onAcceleration(0.5f, 0, 9.8f, 1100));
        // A reading only 10 ms later is skipped.
        assertFalse(listener.onAcceleration(30, 30, 30, 1110));
        assertTrue(listener.onAcceleration(30, 30, 30, 1200));
        // Another hard move right after is not a second shake.
        assertFalse(listener.onAcceleration(0, 0, 0, 1300));
        long later = 1300 + ShakeListener.SHAKE_INTERVAL;
        assertFalse(listener.onAcceleration(0, 0, 0, later));
        assertTrue(listener.onAcceleration(30, 30, 30, later + 100));
        assertEquals(2, shakes[0]);
    }
}
