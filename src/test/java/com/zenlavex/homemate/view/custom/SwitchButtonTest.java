/*
 * Uses a Recorder that logs every state the on/off listener receives to check three tap modes of
 * SwitchButton. By default a tap flips the switch and reports the new state. With click change
 * off, it reports the unchanged state. A plain click listener takes the tap away from the switch.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch of the settings and message screens: who flips it on a tap, and what the listener
 * hears.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    /**
     * Keeps each reported isOn in call order, so both the number of reports and each value can be
     * checked.
     */
    private static class Recorder implements SwitchButton.OnSwitchButtonOnOffListener {
        final List<Boolean> states = new ArrayList<>();

        @Override
        public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isOn) {
            // Only the state is kept; the button and view arguments are ignored.
            states.add(isOn);
        }
    }

    @Test
    public void tapFlipsTheSwitchAndReportsTheNewState() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        button.setOnSwitchButtonOnOffListener(recorder);
        // The switch starts off, so the first tap turns it on and the second turns it off again,
        // reporting true and then false.
        button.performClick();
        button.performClick();
        assertFalse(button.isOn());
        assertEquals(2, recorder.states.size());
        assertTrue(recorder.states.get(0));
        assertFalse(recorder.states.get(1));
    }

    /**
     * The energy and message settings flip the switch themselves once the server answers, so the
     * tap must leave it as it is and report the state the user saw.
     */
    @Test
    public void withoutClickChangeStateTheTapOnlyReportsTheCurrentState() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        // The state is set before the listener is attached, so setIsOn adds no report and the one
        // recorded value comes from the tap.
        button.setIsOn(true);
        button.setClickChangeState(false);
        button.setOnSwitchButtonOnOffListener(recorder);
        button.performClick();
        assertTrue(button.isOn());
        assertEquals(1, recorder.states.size());
        assertTrue(recorder.states.get(0));
    }

    @Test
    public void aScreenClickListenerGetsTheTapInsteadOfTheSwitch() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        final int[] clicks = {0};
        button.setOnSwitchButtonOnOffListener(recorder);
        // Once a click listener is set, the tap counts once there, the switch stays off and the
        // on/off listener hears nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(button.isOn());
        assertTrue(recorder.states.isEmpty());
    }
}
