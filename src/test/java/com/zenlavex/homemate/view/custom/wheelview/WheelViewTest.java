/*
 * Fills a WheelView with five WheelBo items and sets the selection in range, a second time to the
 * same item, and out of range at both ends. It records every position the selection listener
 * reports.
 */
package com.zenlavex.homemate.view.custom.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the condition and date pickers: selection within the items, and the listener
 * that hears a new selection once.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void selectionStaysWithinTheItemsAndIsReportedOnChangeOnly() {
        WheelView wheelView = new WheelView(RuntimeEnvironment.getApplication());
        List<WheelBo> bos = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Ids are the strings 0 to 4, so each item's id matches its position.
            bos.add(new WheelBo(String.valueOf(i), "v" + i));
        }
        wheelView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, bos));
        final List<Integer> selected = new ArrayList<>();
        wheelView.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                selected.add(position);
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
            }
        });
        // A new adapter starts at position 0.
        assertEquals(0, wheelView.getSelectedItemPosition());
        wheelView.setSelection(3);
        // Selecting 3 again changes nothing, so it adds no report.
        wheelView.setSelection(3);
        assertEquals("3", ((WheelBo) wheelView.getSelectedItem()).getId());
        // 9 is past the last item and is clamped to 4; -1 below is clamped to 0.
        wheelView.setSelection(9);
        assertEquals(4, wheelView.getSelectedItemPosition());
        wheelView.setSelection(-1);
        assertEquals(0, wheelView.getSelectedItemPosition());
        // There are three reports, for 3, 4 and 0. Neither the starting 0 nor the repeated 3 adds
        // one.
        assertEquals(3, selected.size());
        assertEquals(Integer.valueOf(3), selected.get(0));
    }
}
