/*
 * Uses Robolectric to check three things: a click flips the toggle and reports it, the knob
 * animation ends at 1.0 when checked and 0.0 when unchecked, and the setters change state without
 * notifying. Recording captures every animation frame value so the tests can read the knob's
 * position.
 */
package com.galvotra.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The toggle view: a click flips it and its knob springs to the other end.
 */
@RunWith(RobolectricTestRunner.class)
public class SmoothToggleButtonTest {
    /**
     * Records each value passed to updateAnimationFrame before the normal handling, so last()
     * gives the final position.
     */
    static class Recording extends SmoothToggleButton {
        final List<Double> frames = new ArrayList<>();

        Recording(Context context) {
            super(context);
        }

        @Override
        protected void updateAnimationFrame(double value) {
            frames.add(value);
            super.updateAnimationFrame(value);
        }

        double last() {
            return frames.get(frames.size() - 1);
        }
    }

    private Recording button;
    private final List<Boolean> toggled = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new Recording(activity);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 160 by 80 size gives the view real bounds once it is laid out.
        root.addView(button, new FrameLayout.LayoutParams(160, 80));
        activity.setContentView(root);
        button.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleListener() {
            @Override
            public void onToggled(View view, boolean checked) {
                toggled.add(checked);
            }
        });
        // Runs queued main-looper work, such as layout, before each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClickTogglesAndTheKnobSpringsOver() {
        button.performClick();
        // Advancing the main looper's clock by three seconds lets the spring come to rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, toggled.size());
        assertTrue(toggled.get(0));
        // More than three frames shows that the knob moved in steps rather than jumping.
        assertTrue("the spring moved in steps", button.frames.size() > 3);
        assertEquals(1.0, button.last(), 0.01);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Boolean.FALSE, toggled.get(1));
        assertEquals(0.0, button.last(), 0.01);
    }

    @Test
    public void settingTheSameStateDoesNothingAndSettingWithoutAnimationJumps() {
        // The button starts unchecked, as the first click reports true. So asking for unchecked
        // again records no frame, even with animation requested.
        button.setChecked(false, true);
        assertTrue(button.frames.isEmpty());

        // Without animation the knob jumps, giving exactly one frame at 1.0.
        button.setChecked(true, false);
        assertEquals(1, button.frames.size());
        assertEquals(1.0, button.last(), 0.0);
        // the setters never notify the toggle listener
        assertTrue(toggled.isEmpty());
    }
}
